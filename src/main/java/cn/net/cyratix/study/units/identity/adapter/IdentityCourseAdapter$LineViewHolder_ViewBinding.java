/*
 * Wires a LineViewHolder to its item view: the constructor finds six views by id in source, checks
 * each view's type, and stores it in the holder's field. unbind clears every field and the target
 * reference. A second unbind throws IllegalStateException, because target is already null by then.
 */
package cn.net.cyratix.study.units.identity.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class IdentityCourseAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private IdentityCourseAdapter.LineViewHolder target;

  public IdentityCourseAdapter$LineViewHolder_ViewBinding(IdentityCourseAdapter.LineViewHolder target,
      View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The teacher list is a RecyclerView, which the holder later fills through its own adapter and
    // layout manager.
    target.recyclerTeacher = Utils.findRequiredViewAsType(source, R.id.recycler_teacher, "field 'recyclerTeacher'", RecyclerView.class);
    target.tvModus = Utils.findRequiredViewAsType(source, R.id.tv_modus, "field 'tvModus'", TextView.class);
    target.tvFreeTips = Utils.findRequiredViewAsType(source, R.id.tv_free_tips, "field 'tvFreeTips'", TextView.class);
  }

  @Override
  public void unbind() {
    IdentityCourseAdapter.LineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any repeated unbind into the exception above rather than a
    // silent no-op.
    this.target = null;

    target.tvType = null;
    target.tvName = null;
    target.tvDesc = null;
    target.recyclerTeacher = null;
    target.tvModus = null;
    target.tvFreeTips = null;
  }
}
