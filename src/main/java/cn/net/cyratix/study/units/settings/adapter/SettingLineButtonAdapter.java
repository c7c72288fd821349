/*
 * Shows the settings line buttons in a RecyclerView. Each row is inflated from
 * item_setting_line_button and its views are bound through ButterKnife. The label shows the button
 * name, and a tap anywhere on the row goes to the adapter's item click listener with the row's
 * data position.
 */
package cn.net.cyratix.study.units.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.settings.viewmodel.SettingViewModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SettingLineButtonAdapter extends RecyclerArrayAdapter<SettingViewModel.LineButton> {

    public SettingLineButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int position) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SettingViewModel.LineButton> {
        @BindView(R.id.tv_lable)        TextView tvLable;
        @BindView(R.id.border)          View border;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_setting_line_button);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(SettingViewModel.LineButton data) {
            tvLable.setText(data.name);

            // The listener is set again on each bind, so a recycled row reports its current data
            // position. The click does nothing when no item click listener is set.
            itemView.setOnClickListener(v -> {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(getDataPosition());
            });
        }
    }
}
