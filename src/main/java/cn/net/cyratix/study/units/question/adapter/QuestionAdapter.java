/*
 * Fills the question tab's list with three fixed rows: the Adverts banner at position 0, a
 * four-column grid of menu entries at position 1 and a list of notices at position 2. The menu and
 * notice rows share the blocks_news layout and get a fresh inner adapter on each bind. Their beans
 * come from Pdu.dp under p.home_block, and only those whose canShowQuestion() is true are kept.
 * Building the adapter creates the Adverts singleton, which onBindViewHolder later fetches with
 * getInstance(), and destoryBlocks() drops it.
 */
package cn.net.cyratix.study.units.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.home.blocks.Menu;
import cn.net.cyratix.study.units.home.blocks.Notices;
import cn.net.cyratix.study.units.home.model.MenuBean;
import cn.net.cyratix.study.units.home.model.NoticeBean;
import cn.net.cyratix.study.units.question.blocks.Adverts;
import cn.net.cyratix.study.units.question.page.QuestionFragment;
import cn.net.cyratix.study.utils.ViewHolderHelper;

import com.alibaba.fastjson.JSONArray;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the question tab: the banner, the menu entries and the notices meant for "question"
 * (p.home_block.menu / p.home_block.notice with type "question").
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These constants are positions as well as view types, because getItemViewType returns the
     * position. Position 2 has no constant and falls to the notice branch.
     */
    private static final int ADVERTS = 0;
    private static final int MENU = 1;
    private final Context context;

    public QuestionAdapter(Context context, QuestionFragment fragment) {
        this.context = context;
        // Creates the Adverts singleton here so that onBindViewHolder can call
        // Adverts.getInstance() for row 0. If one already exists, it is reused with the context it
        // was first built with.
        Adverts.init(context);
    }

    public void destoryBlocks() {
        // Clears the shared Adverts instance, so the next QuestionAdapter that is built gets a new
        // one.
        Adverts.destory();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // There are always three rows, even when the menu or notice list is empty; empty rows are
        // hidden in onBindViewHolder instead.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADVERTS) return Adverts.init(context).getViewHolder(parent);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_news, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == ADVERTS) {
            Adverts.getInstance().bindUI((Adverts.ViewHolder) holder);
            return;
        }
        // The shared blocks_news layout carries a title and a "more" button, which these rows
        // hide.
        holder.itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.btn_more).setVisibility(View.GONE);
        RecyclerView list = holder.itemView.findViewById(R.id.recycler_view);
        RecyclerArrayAdapter adapter;
        List<Object> items = new ArrayList<>();
        if (position == MENU) {
            for (MenuBean menu : beans("menu", MenuBean.class)) if (menu.canShowQuestion()) items.add(menu);
            list.setLayoutManager(new GridLayoutManager(context, 4));
            adapter = new Menu.MenuAdapter(context);
        } else {
            for (NoticeBean notice : beans("notice", NoticeBean.class)) if (notice.canShowQuestion()) items.add(notice);
            list.setLayoutManager(new LinearLayoutManager(context));
            adapter = new Notices.NoticeAdapter(context);
        }
        list.setAdapter(adapter);
        // Each bind makes a new inner adapter and adds the items after setAdapter, so a rebind
        // never appends to earlier items.
        adapter.addAll(items);
        ViewHolderHelper.setRvVisibility(!items.isEmpty(), holder.itemView);
    }

    private static <T> List<T> beans(String key, Class<T> type) {
        JSONArray array = Pdu.dp.getJsonArray("p.home_block." + key);
        // A missing key gives an empty list, which leaves the row hidden.
        return array == null ? new ArrayList<>() : array.toJavaList(type);
    }
}
