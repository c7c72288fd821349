/*
 * Binds the child view holder's btnSubjectGroup field to the SuperButton with id btn_subject_group
 * inside the given view, and nulls that field again on unbind.
 */
package cn.net.cyratix.study.units.subjectgroup.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class SubjectGroupAdapter$SubjectGroupChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target;

  public SubjectGroupAdapter$SubjectGroupChildAdapter$ViewHolder_ViewBinding(
      SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a SuperButton, and names the
    // quoted field in its message.
    target.btnSubjectGroup = Utils.findRequiredViewAsType(source, R.id.btn_subject_group, "field 'btnSubjectGroup'", SuperButton.class);
  }

  @Override
  public void unbind() {
    SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubjectGroup = null;
  }
}
