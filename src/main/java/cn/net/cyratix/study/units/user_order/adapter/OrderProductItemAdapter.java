/*
 * Renders the products inside one order card of the order list. Each row is inflated from
 * item_order_product, its views are bound by ButterKnife, and setData() shows the cover image,
 * name and an optional type tag. Price and quantity are not shown here.
 */
package cn.net.cyratix.study.units.user_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.user_order.model.OrderListBean;
import cn.net.cyratix.study.utils.ImageLoad;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 订单列表 产品
 */
public class OrderProductItemAdapter extends RecyclerArrayAdapter<OrderListBean.Product> {

    /**
     * The context is passed to the base adapter, which the holders reach through getContext().
     */
    public OrderProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every product row gets the same holder and layout.
        return new ViewHolder(parent);
    }

    /**
     * Holder for one product row. It is recycled across products, so setData() rewrites every
     * view.
     */
    class ViewHolder extends BaseViewHolder<OrderListBean.Product> {


        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tag)
        SuperButton tvTag;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_product);
            // Must follow super(), which inflates itemView; the bound fields stay null until this
            // call.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(OrderListBean.Product data) {
            // The image load is requested even when img is empty. The next line hides the view in
            // that case.
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            // Hides the cover for an empty img so no blank space is left.
            ivCover.setVisibility(TextUtils.isEmpty(data.img)?View.GONE:View.VISIBLE);
            tvName.setText(data.name);
            // The tag is visible only for a non-empty type. Its text is always replaced, so a
            // recycled row never shows a stale tag.
            tvTag.setVisibility(!TextUtils.isEmpty(data.type)?View.VISIBLE:View.GONE);
            tvTag.setText(data.type);
        }
    }
}
