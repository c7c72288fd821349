/*
 * Holds payment methods with one checked index. addAll picks the last item whose _default is 1, or
 * index 0 when none is, and check() returns the item at that index. Tapping a row moves the index
 * and redraws every row, so only one tick shows.
 */
package cn.net.cyratix.study.units.user_transaction.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.user_transaction.viewmodel.RechargeViewModel;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Collection;

/**
 * Payment methods with a single choice; the server's default method starts chosen.
 */
public class PaymentAdapter extends RecyclerArrayAdapter<RechargeViewModel.Payment> {
    /**
     * This is a position in the adapter's items, not an id; check() tests it against the item
     * count.
     */
    private int checked;

    public PaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAll(Collection<? extends RechargeViewModel.Payment> items) {
        super.addAll(items);
        // The scan covers every item held, including ones added earlier; when several are defaults
        // the last wins, so defaults at 1 and 3 give 3.
        checked = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i)._default == 1) checked = i;
        }
    }

    /**
     * The chosen method; null when there is none.
     */
    public RechargeViewModel.Payment check() {
        // With no items, 0 < 0 is false, so the result is null.
        return checked < getCount() ? getItem(checked) : null;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<RechargeViewModel.Payment> {
        final TextView tvName = $(R.id.tv_name);
        final ImageView ivCheck = $(R.id.iv_check);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_payment);
        }

        @Override
        public void setData(RechargeViewModel.Payment data) {
            tvName.setText(data.name);
            ivCheck.setImageBitmap(Theme.instance().icon(getDataPosition() == checked ? R.drawable.ic_btn_select : R.drawable.ic_btn_normal));
            // The listener is set on every bind and reads getDataPosition only when clicked, so it
            // uses the row's current position.
            itemView.setOnClickListener(v -> {
                checked = getDataPosition();
                // Every row is redrawn, so the row that was ticked before loses its tick.
                notifyDataSetChanged();
            });
        }
    }
}
