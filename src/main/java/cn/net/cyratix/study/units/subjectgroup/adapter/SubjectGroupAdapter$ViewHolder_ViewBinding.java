/*
 * Binds the outer subject-group holder's profession TextView and nested RecyclerView to their ids
 * in the row view, and nulls both on unbind.
 */
package cn.net.cyratix.study.units.subjectgroup.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class SubjectGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectGroupAdapter.ViewHolder target;

  public SubjectGroupAdapter$ViewHolder_ViewBinding(SubjectGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row view or the view has another type, and
    // the message names the quoted field.
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubjectGroupAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfession = null;
    target.recyclerView = null;
  }
}
