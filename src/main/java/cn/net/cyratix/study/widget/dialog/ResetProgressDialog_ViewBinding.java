/*
 * Binds ResetProgressDialog's title, start and reset views from the popup and nulls them in
 * unbind, which throws IllegalStateException if called a second time.
 */
package cn.net.cyratix.study.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class ResetProgressDialog_ViewBinding implements Unbinder {
  private ResetProgressDialog target;

  public ResetProgressDialog_ViewBinding(ResetProgressDialog target) {
    // The popup is its own search root.
    this(target, target);
  }

  public ResetProgressDialog_ViewBinding(ResetProgressDialog target, View source) {
    this.target = target;

    // Each lookup is required and typed: a missing id or a non-TextView throws at bind time,
    // before onCreate sets any text or listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", TextView.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnStart = null;
    target.btnReset = null;
  }
}
