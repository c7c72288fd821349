/*
 * Builds the home notice block as a single shared instance, created by init with the first context
 * and dropped by destory. Unlike the course blocks, bindUI takes no BlockType: its header always
 * comes from the fixed id "blocks_notice". NoticeAdapter shows each notice as a single text line.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.home.model.NoticeBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton block: the notices (p.home_block.notice) that may show on home; a tap runs the
 * notice's command.
 */
public class Notices extends Block {
    private static Notices instance;

    public Notices(Context context) {
        super(context);
    }

    public static synchronized Notices init(Context context) {
        if (instance == null) instance = new Notices(context);
        return instance;
    }

    public static synchronized Notices getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent));
    }

    public boolean bindUI(ViewHolder vh) {
        List<NoticeBean> notices = new ArrayList<>();
        for (NoticeBean notice : list("notice", NoticeBean.class)) {
            // Notices keep their stored order. If canShowHome rejects all of them, bind hides the
            // row.
            if (notice.canShowHome()) notices.add(notice);
        }
        // One column, with a new adapter made on each bind.
        return bind(vh, "blocks_notice", new NoticeAdapter(context), notices, 1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class NoticeAdapter extends RecyclerArrayAdapter<NoticeBean> {
        public NoticeAdapter(Context context) {
            super(context);
            // The tap runs the notice's cmd with the adapter's context. The notice is looked up by
            // position at tap time.
            setOnItemClickListener(position -> Pdu.cmd.run(context, getItem(position).cmd));
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<NoticeBean>(parent, R.layout.item_text_line) {
                @Override
                public void setData(NoticeBean data) {
                    ((TextView) $(R.id.tv_title)).setText(data.content);
                    // The row layout is shared with two-line lists, so the description line is
                    // hidden for every notice.
                    $(R.id.tv_desc).setVisibility(View.GONE);
                }
            };
        }
    }
}
