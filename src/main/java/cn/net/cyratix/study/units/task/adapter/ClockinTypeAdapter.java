/*
 * Shows the clock-in types from ClockInType.create() as icon-and-label items. The list is loaded
 * once in the constructor, so callers never add items themselves. Each bind takes its icon and
 * label colour from Theme, so the shown look follows the current theme.
 */
package cn.net.cyratix.study.units.task.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.task.model.ClockInType;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The clock-in media types (photo, video, audio) as icon buttons; filled with ClockInType.create().
 */
public class ClockinTypeAdapter extends RecyclerArrayAdapter<ClockInType> {

    public ClockinTypeAdapter(Context context) {
        super(context);
        // The items are filled at construction, so the adapter is ready as soon as it is attached.
        addAll(ClockInType.create());
    }

    @Override
    public BaseViewHolder<ClockInType> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ClockInType> {
        ImageView ivIco;
        TextView tvName;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_clockin_type);
            ivIco = $(R.id.iv_ico);
            tvName = $(R.id.tv_name);
        }

        @Override
        public void setData(ClockInType data) {
            // The bitmap comes from Theme by resource id, so the themed version of the icon is
            // shown rather than the bare drawable.
            ivIco.setImageBitmap(Theme.instance().icon(data.iconResId));
            tvName.setText(data.value);
            tvName.setTextColor(Theme.instance().color(R.color.common666));
        }
    }
}
