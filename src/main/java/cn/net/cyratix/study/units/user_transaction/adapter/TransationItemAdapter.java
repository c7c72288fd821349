/*
 * Adapter for a list that mixes TransactionViewModel.Product and BillInfo items. getViewType sorts
 * each item by its class, OnCreateViewHolder builds the matching holder, and each holder casts its
 * item in setData. BillHolder reads the adapter's listener only when a coupon row is tapped, so a
 * listener set after the rows are bound still takes effect.
 */
package cn.net.cyratix.study.units.user_transaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.user_transaction.viewmodel.TransactionViewModel;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The order's products (TransactionViewModel.Product) followed by its bill lines (BillInfo); a tap
 * on the coupon line asks for the coupon choice.
 */
public class TransationItemAdapter extends RecyclerArrayAdapter<Object> {
    /**
     * Read at tap time rather than bind time; while null, a tap on the coupon row does nothing.
     */
    private OnCouponUseListener onCouponUseListener;

    public TransationItemAdapter(Context context) {
        super(context);
    }

    public interface OnCouponUseListener {
        void couponUse();
    }

    public void setOnCouponUseListener(OnCouponUseListener listener) {
        onCouponUseListener = listener;
    }

    @Override
    public int getViewType(int position) {
        // Every non-Product item gets type 1 and is cast to BillInfo by BillHolder, so an item of
        // any third class throws ClassCastException when it is bound.
        return getItem(position) instanceof TransactionViewModel.Product ? 0 : 1;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new ProductHolder(parent) : new BillHolder(parent);
    }

    static class ProductHolder extends BaseViewHolder<Object> {
        final ImageView ivCover = $(R.id.iv_cover);
        final TextView tvName = $(R.id.tv_name);
        final TextView tvAmount = $(R.id.tv_amount);
        final TextView tvNumber = $(R.id.tv_number);

        ProductHolder(ViewGroup parent) {
            super(parent, R.layout.item_transation_product);
            // Hidden once at creation, and setData never shows it again, so it stays hidden after
            // every rebind.
            $(R.id.tv_tag).setVisibility(View.GONE);
            tvAmount.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(Object data) {
            TransactionViewModel.Product p = (TransactionViewModel.Product) data;
            ImageLoad.loadRound(getContext(), ivCover, p.img);
            tvName.setText(p.label);
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(p.amount));
            // A null or empty number shows nothing; "2" shows " x2".
            tvNumber.setText(TextUtils.isEmpty(p.number) ? "" : " x" + p.number);
        }
    }

    /**
     * Not static, unlike ProductHolder, because its click lambda reads the adapter's
     * onCouponUseListener.
     */
    class BillHolder extends BaseViewHolder<Object> {
        final TextView tvText = $(R.id.tv_text);
        final TextView tvAmount = $(R.id.tv_amount);

        BillHolder(ViewGroup parent) {
            super(parent, R.layout.item_transation_bill);
        }

        @Override
        public void setData(Object data) {
            TransactionViewModel.BillInfo bill = (TransactionViewModel.BillInfo) data;
            // TextUtils.equals is null-tolerant, so a null type counts as a plain bill line.
            boolean coupon = TextUtils.equals(bill.type, "coupon");
            tvText.setText(coupon ? bill.text + " >" : bill.text);
            tvAmount.setText(bill.amount);
            tvAmount.setTextColor(Theme.instance().color(coupon ? R.color.secondary : R.color.common333));
            // Plain lines clear the click listener, so a recycled view that last showed the coupon
            // row stops reacting to taps.
            itemView.setOnClickListener(coupon ? v -> {
                if (onCouponUseListener != null) onCouponUseListener.couponUse();
            } : null);
        }
    }
}
