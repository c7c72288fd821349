/*
 * Shows correction options as a list of rows, each with a checkbox and a label, and keeps each
 * option's check flag in step with user taps. checked() then reads those flags back in list order
 * to build the selection string. Each row holder styles its checkbox with a checked/unchecked
 * drawable pair when it is created. setData() re-attaches click listeners that write straight into
 * the bound option.
 */
package cn.net.cyratix.study.units.do_exercises.adapter.other;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.viewmodel.ErrorCorrectionViewModel;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ErrorCoeeectionAdapter extends RecyclerArrayAdapter<ErrorCorrectionViewModel.Option> {

    public ErrorCoeeectionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    // Comma-separated keys of all checked options
    public String checked() {
        // The loop puts a comma before every key, so the first character is always a spare comma.
        // For checked keys A and C it builds ",A,C", and the substring step turns that into "A,C".
        // With nothing checked the result stays empty.
        String checked = "";
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                checked = checked + "," + getItem(i).key;
            }
        }
        // The empty check avoids calling substring(1) on "", which would throw.
        if (!TextUtils.isEmpty(checked)) {
            checked = checked.substring(1);
        }
        return checked;
    }

    class ViewHolder extends BaseViewHolder<ErrorCorrectionViewModel.Option> {
        @BindView(R.id.checkBox)
        CheckBox checkBox;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_error_correction);
            ButterKnife.bind(this, itemView);

            // The drawable matching state_checked is added before the empty state set.
            // StateListDrawable uses the first state that matches, and an empty set matches every
            // state, so reversing the order would always show the normal icon.
            StateListDrawable stateSelectorDrawable = new StateListDrawable();
            stateSelectorDrawable.addState(new int[]{android.R.attr.state_checked}, getContext().getResources().getDrawable(R.drawable.ic_btn_select));
            stateSelectorDrawable.addState(new int[]{}, getContext().getResources().getDrawable(R.drawable.ic_btn_normal));
            checkBox.setBackground(stateSelectorDrawable);
            tvName.setTextColor(Theme.instance().color(R.color.common666));
        }

        @Override
        public void setData(ErrorCorrectionViewModel.Option option) {
            checkBox.setChecked(option.check);
            tvName.setText(option.text);
            // A tap on the checkbox itself has already toggled it, so the flag is copied from the
            // widget rather than flipped. Listeners are set again on every bind, so each one
            // always points at the option currently shown in this row.
            checkBox.setOnClickListener(v->{
                option.check=checkBox.isChecked();
            });
            // A tap elsewhere on the row flips the flag in the model. It then redraws every row so
            // the checkbox picks up the new value through setData().
            itemView.setOnClickListener(v->{
                option.check=!option.check;
                notifyDataSetChanged();
            });
        }
    }
}
