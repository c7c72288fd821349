/*
 * Builds the home-screen news block: a title, a more button and a vertical list of news rows. A
 * shared instance from init creates a fresh adapter and block holder in getViewHolder. bindUI then
 * fills the header text and its click from one JSON object, filters the array under
 * p.home_block.news through canShowHome, and fills the adapter, hiding the block when nothing
 * remains. A row tap runs a detail command that DataStructureHelper builds from that row's id.
 * bindUI depends on getViewHolder having created the adapter first.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.NewsBean;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.ViewHolderHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class News {
    private Context context;

    /**
     * Created again by each getViewHolder call and attached to the list in bindUI.
     */
    private NewsItemAdapter adapter;

    private static News instance;

    public ViewHolder viewHolder;

    public News(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance once. Unlike Adverts.init, later calls keep the first context.
     */
    public static synchronized News init(Context context) {
        if (instance == null) {
            instance = new News(context);
        }
        return instance;
    }

    public static synchronized News getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }
        return instance;
    }

    /**
     * 初始化视图
     *
     * @param parent
     * @return
     */
    public ViewHolder getViewHolder(ViewGroup parent) {

        // The adapter is created here, before bindUI attaches it. Until this runs, adapter is null
        // and the casts in bindUI would fail.
        adapter = new NewsItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_news, parent, false));
        return viewHolder;
    }

    /**
     * 绑定视图数据
     *
     * @param vh
     */
    public boolean bindUI(final ViewHolder vh) {
        // Label, button text and button command all come from this object; the click reads
        // right.cmd from the object captured here.
        JSONObject jsonObject = Pdu.dp.getJsonObject("u.home.main.blocks_news");

        vh.tvTitle.setText(JsonUtil.getJsonData(jsonObject, "label"));
        vh.btnMore.setText(JsonUtil.getJsonData(jsonObject, "right.text"));
        vh.btnMore.setOnClickListener(v -> {
            Pdu.cmd.run(context, JsonUtil.getJsonData(jsonObject, "right.cmd"));
        });

        vh.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        vh.recyclerView.setAdapter(adapter);

        JSONArray jsonData = Pdu.dp.getJsonArray("p.home_block.news");
        // A null or empty array hides the block and returns false, as does a list that is empty
        // after filtering.
        if (jsonData != null && jsonData.size() > 0) {
            List<NewsBean> list = jsonData.toJavaList(NewsBean.class);
            // In-place removal with i stepped back, so neighbouring rejected items are all caught.
            // For [A, B] with both rejected, i returns to 0 twice and the list ends empty.
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).canShowHome()) {
                    list.remove(i);
                    i--;
                }
            }
            if(list.size()<=0){
                ViewHolderHelper.setRvVisibility(false,vh.itemView);
                return false;
            }
            // The adapter is cleared before the new rows are added, so a rebind replaces the rows
            // instead of appending. The item click listener is also set again on each bind.
            ViewHolderHelper.setRvVisibility(true,vh.itemView);
            ((RecyclerArrayAdapter) vh.recyclerView.getAdapter()).clear();
            ((RecyclerArrayAdapter) vh.recyclerView.getAdapter()).addAll(list);
            ((RecyclerArrayAdapter) vh.recyclerView.getAdapter()).setOnItemClickListener(i -> {
                // Looks up the tapped row through the adapter field and passes the command built
                // from its id to Pdu.cmd.run.
                Pdu.cmd.run(context, DataStructureHelper.getInstance(context).buildNewsDetailCmd(adapter.getItem(i).id));
            });
            return true;
        }else {
            ViewHolderHelper.setRvVisibility(false,vh.itemView);
        }
        return false;

    }

    /**
     * 销毁单例
     */
    public static void destory() {
        instance = null;
    }

    /**
     * Every row uses the item_blocks_news layout; viewType is ignored.
     */
    public static class NewsItemAdapter extends RecyclerArrayAdapter<NewsBean> {

        public NewsItemAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<NewsBean> {
            @BindView(R.id.iv_cover)
            ImageView ivCover;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_browse)
            TextView tvBrowse;
            @BindView(R.id.tv_comment)
            TextView tvComment;
            @BindView(R.id.tv_like)
            TextView tvLike;
            @BindView(R.id.btn_like)
            LinearLayout btnLike;
            @BindView(R.id.tv_time)
            TextView tvTime;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_blocks_news);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Fills one row from a NewsBean. The cover is hidden when img is empty, but the load
             * call runs either way.
             */
            @Override
            public void setData(NewsBean data) {
                ivCover.setVisibility(TextUtils.isEmpty(data.img) ? View.GONE : View.VISIBLE);
                ImageLoad.loadRound(getContext(), ivCover, data.img);
                tvTitle.setText(data.title);
                // String concatenation turns the browse, comment and praise counts into text.
                tvBrowse.setText("" + data.view_number);
                tvComment.setText("" + data.comment);
                tvLike.setText("" + data.praise);
                tvTime.setText(data.time);
            }
        }
    }

    /**
     * Holder for the block header and list. Its fields are package-private so the binding class in
     * this package can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.btn_more)
        TextView btnMore;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
