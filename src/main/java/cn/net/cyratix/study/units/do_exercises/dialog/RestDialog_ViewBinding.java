/*
 * Binds the rest dialog's description, parent layout, title and tips views to its fields and
 * clears them again in unbind().
 */
package cn.net.cyratix.study.units.do_exercises.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class RestDialog_ViewBinding implements Unbinder {
  private RestDialog target;

  public RestDialog_ViewBinding(RestDialog target) {
    // A Dialog is not a View, so its window's decor view is used as the search root when no source
    // is given. RestDialog itself passes its inflated content view to the two-argument form.
    this(target, target.getWindow().getDecorView());
  }

  public RestDialog_ViewBinding(RestDialog target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    RestDialog target = this.target;
    // This guard makes a second release throw rather than silently succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.linearParent = null;
    target.tvTitle = null;
    target.tvTips = null;
  }
}
