/*
 * Builds the home menu block. bindUI keeps the stored menu entries whose canShowHome passes and
 * binds them through Block.bind in a four-column grid headed by the block's config. MenuAdapter
 * shows each entry's icon and name and runs the entry's cmd on tap. init keeps one instance made
 * with the first context; getInstance is null before init and after destory.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.home.model.BlockType;
import cn.net.cyratix.study.units.home.model.MenuBean;
import cn.net.cyratix.study.utils.ImageLoad;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton block: grid of menu entries (p.home_block.menu) that may show on home; a tap runs the
 * entry's command.
 */
public class Menu extends Block {
    private static Menu instance;

    public Menu(Context context) {
        super(context);
    }

    public static synchronized Menu init(Context context) {
        if (instance == null) instance = new Menu(context);
        return instance;
    }

    public static synchronized Menu getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent));
    }

    public boolean bindUI(ViewHolder vh, BlockType blockType) {
        List<MenuBean> menus = new ArrayList<>();
        for (MenuBean menu : list("menu", MenuBean.class)) {
            // Entries keep their stored order. If none pass, bind hides the whole row.
            if (menu.canShowHome()) menus.add(menu);
        }
        // With four columns, six entries fill one full row of four and a second row of two.
        return bind(vh, blockType.blockID, new MenuAdapter(context), menus, 4);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MenuAdapter extends RecyclerArrayAdapter<MenuBean> {
        public MenuAdapter(Context context) {
            super(context);
            // The entry is looked up at tap time and its cmd is run with the adapter's context.
            setOnItemClickListener(position -> Pdu.cmd.run(context, getItem(position).cmd));
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<MenuBean>(parent, R.layout.item_icon_text) {
                @Override
                public void setData(MenuBean data) {
                    ImageLoad.load(getContext(), (ImageView) $(R.id.iv_icon), data.icon);
                    ((TextView) $(R.id.tv_name)).setText(data.name);
                }
            };
        }
    }
}
