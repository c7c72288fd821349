/*
 * Each row is bound by ViewHolder.setData from the adapter's current own flag and the fixed focus
 * pair. refresh swaps own and refreshProgress rebuilds each source's record, and both redraw every
 * row. Taps on open rows go to the OnItemOperateListener, row and button separately. Taps on
 * locked rows only show an alert, and group rows take no taps at all.
 */
package cn.net.cyratix.study.units.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductSourceBean;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The sources of a product as a flat list: group rows are headers, the others open on a tap. Without
 * ownership only free sources open; the focused source (focusId/focusType) is highlighted.
 */
public class CourseLogAdapter extends RecyclerArrayAdapter<ProductSourceBean> {
    /**
     * This is not final because refresh() changes it after purchase state changes, and redraws
     * with the new value.
     */
    private boolean own;
    private final String focusId;
    private final String focusType;
    private OnItemOperateListener listener;

    public CourseLogAdapter(Context context, boolean own, String focusId, String focusType) {
        super(context);
        this.own = own;
        this.focusId = focusId;
        this.focusType = focusType;
    }

    public interface OnItemOperateListener {
        void onItemClick(ProductSourceBean bean);

        void onItemButtonClick(ProductSourceBean bean);
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Every row is redrawn, since each row's lock state, button text and description depend on
     * own.
     */
    public void refresh(boolean own) {
        this.own = own;
        notifyDataSetChanged();
    }

    /**
     * Re-reads the practice records of every source from p.user.progress.qv.<productNo>_<no>.
     */
    public void refreshProgress(String productNo) {
        for (ProductSourceBean bean : getAllData()) {
            // Each bean's buildRecord receives the productNo and the bean itself.
            bean.buildRecord(productNo, bean);
        }
        notifyDataSetChanged();
    }

    /**
     * True when some source may be downloaded for offline use.
     */
    public boolean canCache() {
        for (ProductSourceBean bean : getAllData()) {
            // Only a download value of exactly 1 counts. An empty list returns false.
            if (bean.download == 1) return true;
        }
        return false;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    private static String buttonText(String type) {
        // A null type is mapped to "" because switching on a null String throws
        // NullPointerException. Unknown types get an empty button text.
        switch (type == null ? "" : type) {
            case ProductSourceBean.VOD:
            case ProductSourceBean.VOICE:
                return "播放";
            case ProductSourceBean.LIVE:
                return "直播";
            case ProductSourceBean.PRACTICE:
            case ProductSourceBean.POINT:
                return "练习";
            case ProductSourceBean.EXAM:
                return "考试";
            case ProductSourceBean.EBOOK:
                return "阅读";
        }
        return "";
    }

    class ViewHolder extends BaseViewHolder<ProductSourceBean> {
        final TextView tvName = $(R.id.tv_name);
        final TextView tvDesc = $(R.id.tv_desc);
        final TextView btnHandle = $(R.id.btn_handle);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_log);
        }

        @Override
        public void setData(ProductSourceBean data) {
            tvName.setText(data.name);
            // A row is focused when its no equals a non-empty focusId and focusType is either
            // empty or equal to its type. With focusId "12" and empty focusType, any row numbered
            // 12 is highlighted. With an empty focusId, no row is highlighted.
            boolean focus = !TextUtils.isEmpty(focusId) && TextUtils.equals(focusId, data.no)
                    && (TextUtils.isEmpty(focusType) || TextUtils.equals(focusType, data.type));
            tvName.setTextColor(Theme.instance().color(focus ? R.color.primary : R.color.common333));
            // Group rows become bold headers with no description or button. The click listener is
            // cleared because holders are recycled and may carry one from an earlier source row.
            if (data.group == 1) {
                tvName.getPaint().setFakeBoldText(true);
                tvDesc.setVisibility(View.GONE);
                btnHandle.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                return;
            }
            // Bold is reset because a recycled holder may last have shown a group row.
            tvName.getPaint().setFakeBoldText(false);
            String desc = data.buildDesc(own);
            tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            tvDesc.setText(desc);
            // A source opens when the user owns the product or when is_free is 1; everything else
            // shows "未解锁" in the grey color.
            boolean open = own || data.is_free == 1;
            btnHandle.setVisibility(View.VISIBLE);
            btnHandle.setText(open ? buttonText(data.type) : "未解锁");
            btnHandle.setTextColor(Theme.instance().color(open ? R.color.primary : R.color.common999));
            // Both listeners are set again on each bind so the captured open flag and data match
            // the row shown now.
            itemView.setOnClickListener(v -> {
                if (!open) Alert.open("获取后即可学习");
                else if (listener != null) listener.onItemClick(data);
            });
            btnHandle.setOnClickListener(v -> {
                if (!open) Alert.open("获取后即可学习");
                else if (listener != null) listener.onItemButtonClick(data);
            });
        }
    }
}
