/*
 * Connects a LineViewHolder to its row layout. The constructor finds seven views in the source
 * view by id, casts each to the field's type and stores it on the holder. findRequiredViewAsType
 * throws if a view is missing, naming the field in its message. unbind reverses this by nulling
 * every field so the holder no longer references the views.
 */
package cn.net.cyratix.study.units.myquestion_set.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class MyQuestionSetItemAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private MyQuestionSetItemAdapter.LineViewHolder target;

  public MyQuestionSetItemAdapter$LineViewHolder_ViewBinding(MyQuestionSetItemAdapter.LineViewHolder target,
      View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.recyclerTeacher = Utils.findRequiredViewAsType(source, R.id.recycler_teacher, "field 'recyclerTeacher'", RecyclerView.class);
    target.tvLearnProgress = Utils.findRequiredViewAsType(source, R.id.tv_learn_progress, "field 'tvLearnProgress'", TextView.class);
    target.tvModus = Utils.findRequiredViewAsType(source, R.id.tv_modus, "field 'tvModus'", TextView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", SuperButton.class);
  }

  @Override
  public void unbind() {
    MyQuestionSetItemAdapter.LineViewHolder target = this.target;
    // Unbinding is allowed once. A second call finds target already null and throws instead of
    // silently doing nothing.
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
