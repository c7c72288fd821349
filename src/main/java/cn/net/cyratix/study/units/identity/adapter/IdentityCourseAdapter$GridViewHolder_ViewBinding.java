/*
 * Wires a GridViewHolder to its item view: the constructor looks up six views by id in source,
 * checks each view's type, and stores it in the matching holder field. unbind clears those fields
 * and the target reference. Each binding can be unbound once, because a second call finds target
 * null and throws IllegalStateException.
 */
package cn.net.cyratix.study.units.identity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class IdentityCourseAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private IdentityCourseAdapter.GridViewHolder target;

  public IdentityCourseAdapter$GridViewHolder_ViewBinding(IdentityCourseAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType raises an error naming the field when the id is absent from source or
    // the view has another type, so the layout must contain all six ids.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvLearnNumber = Utils.findRequiredViewAsType(source, R.id.tv_learn_number, "field 'tvLearnNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IdentityCourseAdapter.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.ivCover = null;
    target.tvType = null;
    target.tvLearnNumber = null;
    target.tvName = null;
    target.tvPrice = null;
    target.parent = null;
  }
}
