/*
 * Shows cart products as list rows. Each ProductBean keeps its own selection in check and its
 * count in buyNumber, so the bulk methods scan every item for their results. On a tap, a
 * ViewHolder changes its bean, refreshes the whole list, and then passes the event to an optional
 * CartOperateListener. SpaceItemDecoration adds bottom space under the last row only.
 */
package cn.net.cyratix.study.units.stores_product.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;
import cn.net.cyratix.study.widget.EditQuantityView;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class CartItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    /**
     * Optional; every callback is null-checked, so with no listener a tap only changes the bean,
     * and delete or cover taps do nothing.
     */
    private CartOperateListener cartOperateListener;
    
    public CartItemAdapter(Context context) {
        super(context);
    }
    
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }
    
    
    //全选或全不选
    public void checkAll(boolean isCheck) {
        // Sets every item first and notifies once after the loop, so the list rebinds a single
        // time.
        for (int i = 0; i < getCount(); i++) {
            getItem(i).check = isCheck;
        }
        notifyDataSetChanged();
    }
    
    //判断是否全选
    public boolean isCheckAll() {
        // An empty cart counts as not all selected, so a select-all control shows unselected.
        if (getCount() == 0) {
            return false;
        }
        
        for (int i = 0; i < getCount(); i++) {
            if (!getItem(i).check) {
                return false;
            }
        }
        return true;
    }
    
    //得到选中
    public List<ProductBean> getChecks() {
        List<ProductBean> products = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                products.add(getItem(i));
            }
        }
        return products;
    }
    
    //计算总金额
    public double total() {
        double total = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check && getItem(i).case_list != null && getItem(i).case_list.size() > 0) {
                total += Double.parseDouble(getItem(i).case_list.get(0).amount) * getItem(i).buyNumber;
            }
        }
        return total;
    }
    
    public void setCartOperateListener(CartOperateListener cartOperateListener) {
        this.cartOperateListener = cartOperateListener;
    }
    
    /**
     * Gives only the last row a bottom gap of space pixels; every other side is zero.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
            // The adapter is cast to RecyclerArrayAdapter to compare with getCount()-1; with 3
            // items, position 2 gets bottom = space.
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            }else {
                outRect.bottom = 0;
            }
        }
    }
    
    
    /**
     * An inner class, so its click handlers can reach the enclosing adapter's listener and
     * notifyDataSetChanged.
     */
    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_check_all)
        ImageView ivCheckAll;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tag)
        SuperButton tvTag;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.quantityView)
        EditQuantityView quantityView;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;
        
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stores_cart);
            // Must run before the theming lines below, because they use the bound fields.
            ButterKnife.bind(this, itemView);
            
            tvTag.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)).setUseShape();
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
        }
        
        /**
         * Holders are reused, so every bind sets new listeners whose lambdas capture the current
         * bean rather than a stale one.
         */
        @Override
        public void setData(ProductBean data) {
            // 产品信息
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            // The tag is hidden when it is null or empty.
            tvTag.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvTag.setText(data.tag);
            tvName.setText(data.name);
            quantityView.setQuantity(data.buyNumber);
            quantityView.setCanInput(false);
            //设置行数价格
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data));
            ivCheckAll.setImageBitmap(Theme.instance().icon(data.check ? R.drawable.ic_btn_select : R.drawable.ic_btn_normal));
            //选中点击
            ivCheckAll.setOnClickListener(v -> {
                // The bean is toggled before notifying, so the rebind redraws the new icon, and
                // later calls to isCheckAll or total see the change.
                data.check = !data.check;
                notifyDataSetChanged();
                if (cartOperateListener != null) {
                    cartOperateListener.onCheck(data);
                }
            });
            
            quantityView.setOnQuantityChangedListener((successful, quantity) -> {
                // buyNumber changes only on a successful change, but the listener hears about
                // failed attempts too, with the bean left as it was.
                if (successful) {
                    data.buyNumber = quantity;
                    notifyDataSetChanged();
                }
                if (cartOperateListener != null) {
                    cartOperateListener.onQuantityChanged(successful, data);
                }
            });
            
            flDelete.setOnClickListener(v -> {
                if (cartOperateListener != null) {
                    // Only reports the delete; removing the item from the adapter is up to the
                    // listener.
                    cartOperateListener.onDelete(data);
                }
            });
            
            //商品图片
            ivCover.setOnClickListener(v -> {
                if (cartOperateListener != null) {
                    cartOperateListener.onItemClick(data);
                }
            });
        }
    }
    
    /**
     * Each callback receives the bean that was changed or tapped; onCheck and onQuantityChanged
     * fire after the bean has already been updated.
     */
    public interface CartOperateListener {
        void onCheck(ProductBean data);
        
        void onQuantityChanged(boolean successful, ProductBean data);
        
        void onDelete(ProductBean data);
        
        void onItemClick(ProductBean data);
    }
}
