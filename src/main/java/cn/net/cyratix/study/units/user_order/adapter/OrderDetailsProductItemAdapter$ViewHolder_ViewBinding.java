/*
 * ButterKnife binding for OrderDetailsProductItemAdapter.ViewHolder. It looks up the holder's five
 * views by id in the item view and stores them in the holder's fields. unbind() nulls those fields
 * again and can run only once.
 */
package cn.net.cyratix.study.units.user_order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class OrderDetailsProductItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDetailsProductItemAdapter.ViewHolder target;

  public OrderDetailsProductItemAdapter$ViewHolder_ViewBinding(
      OrderDetailsProductItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view is not the given class. The quoted
    // field name appears in that error message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", SuperButton.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailsProductItemAdapter.ViewHolder target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the view fields are cleared, so a later call hits the
    // check above.
    this.target = null;

    target.ivCover = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvAmount = null;
    target.tvNumber = null;
  }
}
