/*
 * Finds the draft popup's drawing view, four buttons, status-bar spacer and parent layout by id
 * and stores them in its fields. unbind() sets those fields back to null.
 */
package cn.net.cyratix.study.units.do_exercises.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.DrawView;

public class DraftDialog_ViewBinding implements Unbinder {
  private DraftDialog target;

  public DraftDialog_ViewBinding(DraftDialog target) {
    // The popup is itself a View, so it acts as its own search root for the ids.
    this(target, target);
  }

  public DraftDialog_ViewBinding(DraftDialog target, View source) {
    this.target = target;

    target.drawView = Utils.findRequiredViewAsType(source, R.id.drawView, "field 'drawView'", DrawView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUndo'", ImageView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", ImageView.class);
    target.btnRedo = Utils.findRequiredViewAsType(source, R.id.btn_redo, "field 'btnRedo'", ImageView.class);
    // This field is declared as a plain View, so no cast check is needed and the untyped lookup is
    // used.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DraftDialog target = this.target;
    // The stored target is cleared first, so a repeated unbind() call fails here instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawView = null;
    target.btnClose = null;
    target.btnUndo = null;
    target.btnClear = null;
    target.btnRedo = null;
    target.viewStatusBar = null;
    target.linearParent = null;
  }
}
