/*
 * Finds the answer-sheet popup's status-bar spacer, close button, title, list, submit button and
 * parent layout by id and stores them in its fields. unbind() resets all six fields to null.
 */
package cn.net.cyratix.study.units.do_exercises.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class SheetDialog_ViewBinding implements Unbinder {
  private SheetDialog target;

  public SheetDialog_ViewBinding(SheetDialog target) {
    // The popup is a View, so it serves as its own lookup root.
    this(target, target);
  }

  public SheetDialog_ViewBinding(SheetDialog target, View source) {
    this.target = target;

    // viewStatusBar is declared as a plain View, so the untyped lookup is enough.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The submit button is checked as a SuperButton, because SheetDialog calls
    // SuperButton-specific shape methods on it.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", SuperButton.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SheetDialog target = this.target;
    // Once target has been nulled, any further unbind() call throws, so each binding is released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.btnClose = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.btnSubmit = null;
    target.linearParent = null;
  }
}
