/*
 * Binds the task-item holder's fields to their ids in the row view: an icon ImageView, the name,
 * description, source, action and tips TextViews, and the ShadowLayout card that wraps them.
 * unbind clears all of them. Each lookup checks both that the view exists and that it has the
 * field's type.
 */
package cn.net.cyratix.study.units.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.ShadowLayout;

public class TaskItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskItemAdapter.ViewHolder target;

  public TaskItemAdapter$ViewHolder_ViewBinding(TaskItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view's class does not match, and it
    // names the quoted field in the message.
    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvCome = Utils.findRequiredViewAsType(source, R.id.tv_come, "field 'tvCome'", TextView.class);
    target.tvHandle = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'tvHandle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ShadowLayout.class);
  }

  @Override
  public void unbind() {
    TaskItemAdapter.ViewHolder target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIco = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvCome = null;
    target.tvHandle = null;
    target.tvTips = null;
    target.parent = null;
  }
}
