/*
 * Binds the twelve annotated views of a CouponAdapter.ViewHolder to the children of its item view
 * and releases them later, following ButterKnife's Unbinder contract. The constructor finds each
 * id under the source view and casts it to the field's type through ButterKnife's Utils, which
 * fails with the quoted field name if a view is absent or of another type. unbind clears the same
 * fields and may run only once.
 */
package cn.net.cyratix.study.units.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.CouponDashLine;

import com.allen.library.SuperButton;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null once unbind has run, which is how a second call is detected.
   */
  private CouponAdapter.ViewHolder target;

  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.dashLine = Utils.findRequiredViewAsType(source, R.id.dash_line, "field 'dashLine'", CouponDashLine.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btnHandle'", TextView.class);
    target.linearHandle = Utils.findRequiredViewAsType(source, R.id.linear_handle, "field 'linearHandle'", LinearLayout.class);
    target.linearBg = Utils.findRequiredViewAsType(source, R.id.linear_bg, "field 'linearBg'", LinearLayout.class);
    target.ivFailure = Utils.findRequiredViewAsType(source, R.id.iv_failure, "field 'ivFailure'", ImageView.class);
  }

  @Override
  public void unbind() {
    CouponAdapter.ViewHolder target = this.target;
    // A repeated unbind reaches here with target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the holder from keeping the item's views reachable after
    // unbinding.
    target.tvName = null;
    target.tvType = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.dashLine = null;
    target.tvAmount = null;
    target.tvUnit = null;
    target.tvLimit = null;
    target.btnHandle = null;
    target.linearHandle = null;
    target.linearBg = null;
    target.ivFailure = null;
  }
}
