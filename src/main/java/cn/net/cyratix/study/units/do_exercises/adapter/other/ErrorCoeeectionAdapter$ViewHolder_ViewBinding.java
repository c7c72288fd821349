/*
 * Binds the adapter row holder's checkbox and name text to the views with the ids R.id.checkBox
 * and R.id.tv_name inside the given row view, and unbind() clears both fields again.
 */
package cn.net.cyratix.study.units.do_exercises.adapter.other;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class ErrorCoeeectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ErrorCoeeectionAdapter.ViewHolder target;

  public ErrorCoeeectionAdapter$ViewHolder_ViewBinding(ErrorCoeeectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorCoeeectionAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tvName = null;
  }
}
