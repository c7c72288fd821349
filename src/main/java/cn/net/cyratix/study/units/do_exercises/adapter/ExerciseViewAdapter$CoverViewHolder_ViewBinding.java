/*
 * Wires and releases the three views of an exercise group cover row. The constructor looks each
 * view up by id in the row's root view and stores it on the holder. unbind clears those fields so
 * the holder no longer refers to the views.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class ExerciseViewAdapter$CoverViewHolder_ViewBinding implements Unbinder {
  private ExerciseViewAdapter.CoverViewHolder target;

  public ExerciseViewAdapter$CoverViewHolder_ViewBinding(ExerciseViewAdapter.CoverViewHolder target,
      View source) {
    this.target = target;

    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // Bindings can be cleared only once. A second call finds target already null and throws
    // instead of clearing the fields again.
    ExerciseViewAdapter.CoverViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLine = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}
