/*
 * Fills a LifeImageDialog list row's icon and parent-layout fields from the row's view, and clears
 * them in unbind, which throws IllegalStateException if called twice.
 */
package cn.net.cyratix.study.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class LifeImageDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private LifeImageDialog.Adapter.ViewHolder target;

  /**
   * Both ids are required, so a row layout missing either one, or holding a view of another type,
   * makes the lookup throw here.
   */
  public LifeImageDialog$Adapter$ViewHolder_ViewBinding(LifeImageDialog.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LifeImageDialog.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIco = null;
    target.linearParent = null;
  }
}
