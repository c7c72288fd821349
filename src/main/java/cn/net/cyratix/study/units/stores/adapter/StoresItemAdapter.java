/*
 * Shows ProductBean items in a list. Each ViewHolder inflates the product row layout, binds its
 * views through ButterKnife, and fills image, tag, name, summary, price and buyer count.
 * SpaceItemDecoration adds equal spacing around items and uses the adapter's item count to tell
 * which item is last.
 */
package cn.net.cyratix.study.units.stores.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class StoresItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    public StoresItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }


    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        @BindView(R.id.tv_buy_number)
        TextView tvBuyNumber;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_blocks_physical_goods_line);
            // Binding must happen before the next line, which uses tvPrice.
            ButterKnife.bind(this, itemView);
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            // An empty tag hides the badge; setText still runs with the empty value.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);

            tvType.setText(data.tag);



            // An empty or "0" count clears the text; for example, "25" shows as "25人已购买".
            if(TextUtils.isEmpty(data.view_number) || TextUtils.equals("0",data.view_number)){
                tvBuyNumber.setText("");
            }else{
                tvBuyNumber.setText(data.view_number+"人已购买");
            }

            tvName.setText(data.name);
            tvDesc.setText(data.summary);

            // The price text comes from DataStructureHelper, built from the whole product.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data));




        }
    }

    /**
     * Adds the same spacing around each item.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {


        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;

            // Only the last item keeps a bottom margin to avoid double space between items
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                // With bottom 0 and top equal to space, two adjacent items are separated by
                // exactly space. With 5 items, only position 4 keeps a bottom offset.
                outRect.bottom = 0;
            }


        }

    }
}
