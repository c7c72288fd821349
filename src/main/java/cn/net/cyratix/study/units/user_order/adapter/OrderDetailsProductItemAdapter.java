/*
 * Lists the products of one order on the order-details screen. The adapter creates one ViewHolder
 * per row from item_transation_product. The holder's view fields are filled by ButterKnife, and
 * setData() writes the cover, name, price, quantity and optional tag for each product.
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
import cn.net.cyratix.study.units.user_order.model.OrderDetailsBean;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.ImageLoad;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 订单详情 产品
 */
public class OrderDetailsProductItemAdapter extends RecyclerArrayAdapter<OrderDetailsBean.Product> {

    public OrderDetailsProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<OrderDetailsBean.Product> {


        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tag)
        SuperButton tvTag;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_number)
        TextView tvNumber;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_transation_product);
            // Must follow super(), which inflates itemView; the @BindView fields are null until
            // this runs.
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void setData(OrderDetailsBean.Product data) {
            ImageLoad.loadRound(getContext(),ivCover,data.img);
            // An empty img hides the cover. loadRound is still called before the visibility is
            // set.
            ivCover.setVisibility(TextUtils.isEmpty(data.img) ? View.GONE : View.VISIBLE);
            tvName.setText(data.name);
            // The raw amount is formatted for display through
            // DataStructureHelper.buildStoresPrice.
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data.amount));
            // Prefixes the quantity with "x", so a number of 2 shows "x2".
            tvNumber.setText("x" + data.number);
            // The tag shows only when type is non-empty. Its text is set either way, so a recycled
            // holder never keeps an older label.
            tvTag.setVisibility(!TextUtils.isEmpty(data.type) ? View.VISIBLE : View.GONE);
            tvTag.setText(data.type);
        }
    }
}
