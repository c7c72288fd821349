/*
 * Shows a list of orders, one card per order, each with its own nested list of products. The outer
 * ViewHolder fills the order number, coloured status, product count and total, then builds an
 * OrderProductItemAdapter for that order's products. A tap on any nested product is reported to
 * the outer adapter's click listener with the order's position. SpaceItemDecoration adds spacing
 * below the last item of a list.
 */
package cn.net.cyratix.study.units.user_order.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.user_order.model.OrderListBean;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 订单列表
 */
public class OrderListItemAdapter extends RecyclerArrayAdapter<OrderListBean> {

    public OrderListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<OrderListBean> {


        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;
        @BindView(R.id.tv_order_status)
        TextView tvOrderStatus;
        @BindView(R.id.recycler_product)
        RecyclerView recyclerProduct;
        @BindView(R.id.tv_product_total)
        TextView tvProductTotal;
        @BindView(R.id.tv_amount_label)
        TextView tvAmountLabel;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        /**
         * Replaced with a new adapter on every setData() call.
         */
        private OrderProductItemAdapter adapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_list);
            ButterKnife.bind(this, itemView);

            // The amount colour does not depend on the data, so it is set once when the holder is
            // created.
            tvAmount.setTextColor(Theme.instance().color(R.color.secondary));

            // Set once per holder. Only the nested adapter changes from bind to bind.
            recyclerProduct.setLayoutManager(new LinearLayoutManager(getContext()));


        }

        @Override
        public void setData(OrderListBean data) {
            tvOrderNo.setText("订单编号：" + data.no);
            tvOrderStatus.setText(data.status_name);
            // A status of 1 is drawn grey (common999) and any other status in the primary colour.
            // Both branches set a colour so a recycled holder never keeps the previous one.
            if (data.status != 1) {
                tvOrderStatus.setTextColor(Theme.instance().color(R.color.primary));
            } else {
                tvOrderStatus.setTextColor(Theme.instance().color(R.color.common999));
            }
            // The count is wrapped in Chinese text, so a number of 3 reads "共3件商品".
            tvProductTotal.setText("共" + data.number + "件商品");

            tvAmountLabel.setText("合计");
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data.amount));

            // Building a fresh nested adapter per bind keeps one order's products from leaking
            // into another recycled card.
            adapter = new OrderProductItemAdapter(getContext());
            recyclerProduct.setAdapter(adapter);

            adapter.clear();
            adapter.addAll(data.products);
            // The listener is read when the tap happens, not when the row binds. The position
            // reported is the outer order's getDataPosition(), not the product's.
            adapter.setOnItemClickListener(position -> {
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });

        }
    }


    /**
     * Gives the last child of a RecyclerView a bottom offset of space pixels and every other child
     * no offset. The parent's adapter must be a RecyclerArrayAdapter because of the cast below.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four sides are reset first, so only the last item can get a bottom gap. With a
            // count of 5, position 4 gets bottom = space and positions 0 to 3 get 0.
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;

            // Add bottom margin only for the last view.
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1)
                outRect.bottom = space;
            else outRect.bottom = 0;

        }
    }

}
