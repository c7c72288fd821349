/*
 * Binds cached video entries to item_download_course rows and reports row taps and delete-button
 * taps back by position. The owner sets one OnItemOperateListener. Each ViewHolder attaches both
 * click handlers once, when it is created, and reads the position only at click time, so a
 * recycled row reports the entry it shows now.
 */
package cn.net.cyratix.study.units.mydownload.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.download.model.VCacheBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The cached videos of one course: name, length and size, a tap plays it and 删除 removes it (both by position).
 */
public class DownloadCourseItemAdapter extends RecyclerArrayAdapter<VCacheBean> {
    /**
     * Null until it is set; taps are ignored while it is null.
     */
    private OnItemOperateListener listener;

    public interface OnItemOperateListener {
        void onItemClick(int position);

        void onRemoveClick(int position);
    }

    public DownloadCourseItemAdapter(Context context) {
        super(context);
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<VCacheBean> {
        private final TextView tvName;
        private final TextView tvDesc;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_download_course);
            tvName = $(R.id.tv_name);
            tvDesc = $(R.id.tv_desc);
            itemView.setOnClickListener(v -> {
                // A negative data position is dropped rather than passed to the listener.
                if (listener != null && getDataPosition() >= 0) {
                    listener.onItemClick(getDataPosition());
                }
            });
            $(R.id.btn_remove).setOnClickListener(v -> {
                if (listener != null && getDataPosition() >= 0) {
                    listener.onRemoveClick(getDataPosition());
                }
            });
        }

        @Override
        public void setData(VCacheBean bean) {
            tvName.setText(bean.name);
            // For example, time "12:30" and size "45MB" show as "时长:12:30    大小:45MB"; both values
            // are printed as they are, without formatting.
            tvDesc.setText("时长:" + bean.time + "    大小:" + bean.size);
        }
    }
}
