/*
 * Shows news items as rows in the item_blocks_news layout. Each row has a rounded cover image, a
 * title, view, comment and like counts, and a time string. The holder binds its views once at
 * creation, and setData refills them for whichever NewsBean the row shows.
 */
package cn.net.cyratix.study.units.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.NewsBean;
import cn.net.cyratix.study.utils.ImageLoad;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class NewsItemAdapter extends RecyclerArrayAdapter<NewsBean> {

    public NewsItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Reused across news items as the list scrolls, so setData must set every view each time.
     */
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

        @Override
        public void setData(NewsBean bean) {
            // The cover is hidden when the item has no image URL, so text-only news takes no image
            // space.
            ivCover.setVisibility(TextUtils.isEmpty(bean.img) ? View.GONE : View.VISIBLE);
            ImageLoad.loadRound(getContext(), ivCover, bean.img);
            tvTitle.setText(bean.title);
            // Concatenation turns each count into a String, so setText never gets a bare number it
            // could take as a resource id.
            tvBrowse.setText(bean.view_number + "");
            tvComment.setText(bean.comment + "");
            tvLike.setText(bean.praise + "");
            tvTime.setText(bean.time);
        }
    }
}
