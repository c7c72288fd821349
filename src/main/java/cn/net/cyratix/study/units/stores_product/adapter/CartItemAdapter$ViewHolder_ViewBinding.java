/*
 * Connects each of the ten view fields of a CartItemAdapter.ViewHolder to the view with the
 * matching ID inside the holder's item view, and clears them all on unbind. ButterKnife.bind in
 * the holder's constructor finds this class by the holder's class name and calls this constructor.
 * The layout therefore has to contain every listed ID with a matching view type.
 */
package cn.net.cyratix.study.units.stores_product.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.EditQuantityView;

import com.allen.library.SuperButton;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class CartItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it becomes null after unbind, which marks the binding as cleared.
     */
    private CartItemAdapter.ViewHolder target;
    
    /**
     * Each lookup fails with an exception naming the field when the ID is missing from source or
     * the view has another type. Binding therefore stops at the first mismatch, and later fields
     * stay unset.
     */
    public CartItemAdapter$ViewHolder_ViewBinding(CartItemAdapter.ViewHolder target, View source) {
        this.target = target;
        
        target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'ivCheckAll'", ImageView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", SuperButton.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.quantityView = Utils.findRequiredViewAsType(source, R.id.quantityView, "field 'quantityView'", EditQuantityView.class);
        target.imgDeleteBg = Utils.findRequiredViewAsType(source, R.id.img_delete_bg, "field 'imgDeleteBg'", ImageView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
        target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
    }
    
    @Override
    public void unbind() {
        // Only one unbind is allowed. The target is read and then cleared before the fields are
        // nulled, so a second call throws instead of clearing again.
        CartItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // Nulling the fields drops the holder's references to the views; the holder must not touch
        // them afterwards.
        target.ivCheckAll = null;
        target.ivCover = null;
        target.tvName = null;
        target.tvTag = null;
        target.tvPrice = null;
        target.quantityView = null;
        target.imgDeleteBg = null;
        target.btnDelete = null;
        target.flDelete = null;
        target.messageSwipeMenu = null;
    }
}
