/*
 * Binds the icon and label views of a share item row into its view holder when constructed, and
 * clears them again on unbind.
 */
package cn.net.cyratix.study.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class ShareDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareDialog.Adapter.ViewHolder target;

  public ShareDialog$Adapter$ViewHolder_ViewBinding(ShareDialog.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the quoted
    // field in the message.
    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareDialog.Adapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIco = null;
    target.tvName = null;
  }
}
