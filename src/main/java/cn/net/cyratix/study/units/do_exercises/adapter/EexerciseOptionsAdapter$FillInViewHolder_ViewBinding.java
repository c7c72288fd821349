/*
 * Wires a FillInViewHolder to its item views: the constructor looks up the edit box, the title and
 * the border by id in source and stores them in the holder's fields, throwing if one is absent or
 * has the wrong type.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.xw.repo.XEditText;

public class EexerciseOptionsAdapter$FillInViewHolder_ViewBinding implements Unbinder {
  private EexerciseOptionsAdapter.FillInViewHolder target;

  public EexerciseOptionsAdapter$FillInViewHolder_ViewBinding(EexerciseOptionsAdapter.FillInViewHolder target,
      View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", XEditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  public void unbind() {
    EexerciseOptionsAdapter.FillInViewHolder target = this.target;
    // A second unbind call ends here, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.tvTitle = null;
    target.viewBorder = null;
  }
}
