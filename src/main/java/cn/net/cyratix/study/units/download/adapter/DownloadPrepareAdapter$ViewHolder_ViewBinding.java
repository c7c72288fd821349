/*
 * Butter Knife binding for DownloadPrepareAdapter.ViewHolder: the constructor finds the check box
 * and the two text views in the row view and stores them on the holder, and unbind nulls them
 * again.
 */
package cn.net.cyratix.study.units.download.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class DownloadPrepareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadPrepareAdapter.ViewHolder target;

  public DownloadPrepareAdapter$ViewHolder_ViewBinding(DownloadPrepareAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadPrepareAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tvName = null;
    target.tvDesc = null;
  }
}
