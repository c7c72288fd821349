/*
 * ButterKnife binding for OrderProductItemAdapter.ViewHolder. It assigns the cover, name and tag
 * views by id to the holder, and unbind() nulls them once.
 */
package cn.net.cyratix.study.units.user_order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class OrderProductItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderProductItemAdapter.ViewHolder target;

  public OrderProductItemAdapter$ViewHolder_ViewBinding(OrderProductItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the requested class. The field name is used
    // in the error text.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", SuperButton.class);
  }

  @Override
  public void unbind() {
    OrderProductItemAdapter.ViewHolder target = this.target;
    // unbind() may run only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvName = null;
    target.tvTag = null;
  }
}
