/*
 * Binds the views of one coupon row to the fields of CouponDialog.Adapter.ViewHolder and releases
 * them again. The constructor looks each view up by id inside the row's source view; unbind clears
 * every field so the holder no longer keeps the views.
 */
package cn.net.cyratix.study.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.CouponDashLine;

import com.allen.library.SuperButton;

public class CouponDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; null once unbind has run.
   */
  private CouponDialog.Adapter.ViewHolder target;

  public CouponDialog$Adapter$ViewHolder_ViewBinding(CouponDialog.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // the row layout or the view has another type.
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
  }

  @Override
  public void unbind() {
    CouponDialog.Adapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
