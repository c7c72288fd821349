/*
 * Binds ProductBean items to item_recommend cards through a RecyclerArrayAdapter. ProductActivity
 * supplies the horizontal layout manager and the click handling. Each holder looks up its views
 * once, and setData fills in the cover, name and price.
 */
package cn.net.cyratix.study.units.stores_product.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.ImageLoad;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Small product cards (cover, name, price) for a horizontal row.
 */
public class RecommendItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public RecommendItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<ProductBean> {
        /**
         * Field initialisers run after the super constructor has inflated item_recommend, so $
         * finds these views.
         */
        final ImageView ivCover = $(R.id.iv_cover);
        final TextView tvName = $(R.id.tv_name);
        final TextView tvPrice = $(R.id.tv_price);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_recommend);
        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            tvName.setText(data.name);
            // The price text comes from DataStructureHelper.buildStoresPrice, the same call the
            // product page uses for its price.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data));
        }
    }
}
