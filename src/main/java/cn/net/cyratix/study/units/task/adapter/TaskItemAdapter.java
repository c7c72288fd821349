/*
 * Shows task rows in a RecyclerArrayAdapter, binding each TaskBean's title, summary, start time
 * and button text into a themed card. An item whose id is empty shows the tips text in place of
 * the card.
 */
package cn.net.cyratix.study.units.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.task.model.TaskBean;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.widget.ShadowLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TaskItemAdapter extends RecyclerArrayAdapter<TaskBean> {
    public TaskItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<TaskBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TaskBean> {
        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_come)
        TextView tvCome;
        @BindView(R.id.tv_handle)
        TextView tvHandle;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.parent)
        ShadowLayout parent;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_task);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TaskBean data) {
            // A null or empty id hides the card and shows tvTips, so that item shows as the tips
            // message rather than a task.
            if (TextUtils.isEmpty(data.id)) {
                tvTips.setVisibility(View.VISIBLE);
                parent.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.GONE);
                parent.setVisibility(View.VISIBLE);
            }
            // The icon bitmap comes from Theme.instance() on every bind rather than being set once
            // in the constructor.
            ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_item_icon));
            // The text fields are filled even when the card is hidden.
            tvName.setText(data.title);
            tvDesc.setText(data.summary);
            tvCome.setText(data.starttime);
            // The action label comes from the bean's buildBtnText rather than from a stored field.
            tvHandle.setText(data.buildBtnText());
        }
    }
}
