/*
 * Links the seven view fields of MyCourseItemAdapter.LineViewHolder to the item layout's views by
 * id, and clears them on unbind. The constructor does every lookup and cast under the given root
 * view. unbind nulls the same fields and drops its reference to the holder.
 */
package cn.net.cyratix.study.units.mycourse.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class MyCourseItemAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private MyCourseItemAdapter.LineViewHolder target;

  /**
   * Each lookup also casts, so in the layout tv_type and btn_start must be SuperButtons and
   * recycler_teacher must be a RecyclerView.
   */
  public MyCourseItemAdapter$LineViewHolder_ViewBinding(MyCourseItemAdapter.LineViewHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.recyclerTeacher = Utils.findRequiredViewAsType(source, R.id.recycler_teacher, "field 'recyclerTeacher'", RecyclerView.class);
    target.tvLearnProgress = Utils.findRequiredViewAsType(source, R.id.tv_learn_progress, "field 'tvLearnProgress'", TextView.class);
    target.tvModus = Utils.findRequiredViewAsType(source, R.id.tv_modus, "field 'tvModus'", TextView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", SuperButton.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call clears target before it
   * nulls the fields.
   */
  @Override
  public void unbind() {
    MyCourseItemAdapter.LineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvName = null;
    target.tvDesc = null;
    target.recyclerTeacher = null;
    target.tvLearnProgress = null;
    target.tvModus = null;
    target.btn_start = null;
  }
}
