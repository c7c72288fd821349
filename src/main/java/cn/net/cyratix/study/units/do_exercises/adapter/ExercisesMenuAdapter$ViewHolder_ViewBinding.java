/*
 * Binds the four views of an exercise-menu row holder from its item view when constructed, and
 * sets them back to null on unbind. A binding can be cleared only once; a second unbind throws.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.TimeRunTextView;

public class ExercisesMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExercisesMenuAdapter.ViewHolder target;

  public ExercisesMenuAdapter$ViewHolder_ViewBinding(ExercisesMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the row layout must contain all four ids.
    target.ivIco = Utils.findRequiredViewAsType(source, R.id.ic, "field 'ivIco'", ImageView.class);
    target.ivTimer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'ivTimer'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TimeRunTextView.class);
    target.linearTimer = Utils.findRequiredViewAsType(source, R.id.linear_timer, "field 'linearTimer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExercisesMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call reaches the exception above
    // instead of clearing twice.
    this.target = null;

    target.ivIco = null;
    target.ivTimer = null;
    target.tvTimer = null;
    target.linearTimer = null;
  }
}
