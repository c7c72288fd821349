/*
 * Connects a SingleViewHolder to the same three row views the multiple-choice holder uses
 * (tv_mark, tv_content and relative_parent), resolving each by id from source into the holder's
 * fields and throwing when a required view is absent.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class EexerciseOptionsAdapter$SingleViewHolder_ViewBinding implements Unbinder {
  private EexerciseOptionsAdapter.SingleViewHolder target;

  public EexerciseOptionsAdapter$SingleViewHolder_ViewBinding(EexerciseOptionsAdapter.SingleViewHolder target,
      View source) {
    this.target = target;

    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.relativeParent = Utils.findRequiredViewAsType(source, R.id.relative_parent, "field 'relativeParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EexerciseOptionsAdapter.SingleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views; the target was already
    // cleared, so unbind runs only once.
    target.tvMark = null;
    target.tvContent = null;
    target.relativeParent = null;
  }
}
