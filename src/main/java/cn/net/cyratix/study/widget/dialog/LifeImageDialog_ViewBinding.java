/*
 * Binds LifeImageDialog's list and close button and nulls them in unbind, which throws
 * IllegalStateException on a second call.
 */
package cn.net.cyratix.study.widget.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class LifeImageDialog_ViewBinding implements Unbinder {
  private LifeImageDialog target;

  public LifeImageDialog_ViewBinding(LifeImageDialog target) {
    // The popup is itself a View, so it serves as its own search root.
    this(target, target);
  }

  public LifeImageDialog_ViewBinding(LifeImageDialog target, View source) {
    this.target = target;

    // Both lookups are required and typed, so a missing id or a view of the wrong class throws
    // here, before onCreate uses either field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    LifeImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnClose = null;
  }
}
