/*
 * Wires a MultipleViewHolder to its row views: the constructor finds the mark text, the content
 * text and the parent layout by id within source and assigns them to the holder, throwing if one
 * is missing or has another type. unbind reverses this by nulling those fields.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class EexerciseOptionsAdapter$MultipleViewHolder_ViewBinding implements Unbinder {
  private EexerciseOptionsAdapter.MultipleViewHolder target;

  public EexerciseOptionsAdapter$MultipleViewHolder_ViewBinding(EexerciseOptionsAdapter.MultipleViewHolder target,
      View source) {
    this.target = target;

    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.relativeParent = Utils.findRequiredViewAsType(source, R.id.relative_parent, "field 'relativeParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EexerciseOptionsAdapter.MultipleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check above.
    this.target = null;

    target.tvMark = null;
    target.tvContent = null;
    target.relativeParent = null;
  }
}
