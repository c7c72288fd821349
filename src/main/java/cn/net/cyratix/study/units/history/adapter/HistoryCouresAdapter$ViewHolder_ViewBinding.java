/*
 * Connects a history-course row holder to its views. The constructor looks up nine child views by
 * resource id in the row's root view, and assigns each one to the matching holder field with its
 * type checked. unbind() later sets those same fields to null. The binding keeps a reference to
 * the holder between the two calls. That reference doubles as a guard, so unbind can run only once
 * for each binding.
 */
package cn.net.cyratix.study.units.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.CircleProgress;

import com.allen.library.SuperButton;

public class HistoryCouresAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryCouresAdapter.ViewHolder target;

  /**
   * source is the row's root view. Every id below must exist inside it with the stated class, or
   * construction fails.
   */
  public HistoryCouresAdapter$ViewHolder_ViewBinding(HistoryCouresAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the view is missing or has another
    // type.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    target.progressExercise = Utils.findRequiredViewAsType(source, R.id.progress_exercise, "field 'progressExercise'", CircleProgress.class);
    target.ivExercise = Utils.findRequiredViewAsType(source, R.id.iv_exercise, "field 'ivExercise'", ImageView.class);
    target.btnExercise = Utils.findRequiredViewAsType(source, R.id.btn_exercise, "field 'btnExercise'", RelativeLayout.class);
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btnHandle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryCouresAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the guard above holds even if
    // clearing were interrupted.
    this.target = null;

    target.tvType = null;
    target.tvName = null;
    target.tvItemName = null;
    target.tvItemDesc = null;
    target.btnPlay = null;
    target.progressExercise = null;
    target.ivExercise = null;
    target.btnExercise = null;
    target.btnHandle = null;
  }
}
