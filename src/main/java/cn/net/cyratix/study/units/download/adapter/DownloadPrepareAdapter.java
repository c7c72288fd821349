/*
 * List adapter of VCacheBean rows, each with a check box, a name and a line of time and size, used
 * to pick items. The bean's own check flag is the only selection state. checkAll, isCheckAll and
 * getChecks read or write that flag across all items, and a click on a row's box writes it back.
 * Clicks on the box or on the whole row go to an optional OperateListener.
 */
package cn.net.cyratix.study.units.download.adapter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.download.model.VCacheBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DownloadPrepareAdapter extends RecyclerArrayAdapter<VCacheBean> {

    public DownloadPrepareAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * The flags change on the beans first, then notifyDataSetChanged rebinds every visible row so
     * the boxes show the new state.
     */
    public void checkAll(boolean isCheck) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).check = isCheck;
        }
        notifyDataSetChanged();
    }

    public boolean isCheckAll() {
        // An empty list counts as not all checked, so a select-all control stays off when there is
        // nothing to select.
        if (getCount() == 0) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            if (!getItem(i).check)
                return false;
        }
        return true;
    }

    /**
     * Collects the checked items in list order; with no checked item the result is an empty list,
     * not null.
     */
    public List<VCacheBean> getChecks() {
        List<VCacheBean> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                list.add(getItem(i));
            }
        }
        return list;
    }

    class ViewHolder extends BaseViewHolder<VCacheBean> {

        @BindView(R.id.check_box)
        CheckBox checkBox;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_video_cache_prepare);
            ButterKnife.bind(this, itemView);
            // The selector shows ic_btn_select when the box is checked and ic_btn_normal
            // otherwise. The empty state set matches any state, so it has to be added after the
            // checked one.
            StateListDrawable listDrawable = new StateListDrawable();
            listDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(R.drawable.ic_btn_select));
            listDrawable.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.ic_btn_normal));
            checkBox.setBackground(listDrawable);
        }

        @Override
        public void setData(VCacheBean bean) {

            tvName.setText(bean.name);
            // Time and size are joined by four spaces, so time "10:00" and size "20M" give "10:00
            // 20M".
            tvDesc.setText(bean.time + "    " + bean.size);

            checkBox.setChecked(bean.check);
            // Both listeners are set again on each bind, so they hold the bean this row shows now.
            // The box has already toggled when the click arrives, so its new state is copied into
            // bean.check.
            checkBox.setOnClickListener(view -> {
                bean.check = checkBox.isChecked();
                if (operateListener != null)
                    operateListener.onCheck(bean);
            });

            itemView.setOnClickListener(view -> {
                if (operateListener != null)
                    operateListener.onItemClick(bean);
            });

        }
    }

    /**
     * 勾选与整个item的点击事件
     */
    private OperateListener operateListener;

    /**
     * May stay null; both row handlers check for null before calling it.
     */
    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public interface OperateListener {
        void onItemClick(VCacheBean bean);

        void onCheck(VCacheBean bean);
    }

}
