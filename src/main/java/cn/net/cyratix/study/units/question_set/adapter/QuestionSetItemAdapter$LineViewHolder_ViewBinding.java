/*
 * Wires the seven view fields of a QuestionSetItemAdapter.LineViewHolder to views looked up by id
 * in the source view, and nulls them again on unbind. findRequiredViewAsType throws when a view is
 * missing or of the wrong type. Its message names the holder field that failed.
 */
package cn.net.cyratix.study.units.question_set.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

/**
 * The holder is kept here only so unbind can reach it later.
 */
public class QuestionSetItemAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private QuestionSetItemAdapter.LineViewHolder target;

  public QuestionSetItemAdapter$LineViewHolder_ViewBinding(QuestionSetItemAdapter.LineViewHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.recyclerTeacher = Utils.findRequiredViewAsType(source, R.id.recycler_teacher, "field 'recyclerTeacher'", RecyclerView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvModus = Utils.findRequiredViewAsType(source, R.id.tv_modus, "field 'tvModus'", TextView.class);
    target.tvLearnNumber = Utils.findRequiredViewAsType(source, R.id.tv_learn_number, "field 'tvLearnNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionSetItemAdapter.LineViewHolder target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer holds the holder, and then every
    // bound field on the holder is cleared.
    this.target = null;

    target.tvType = null;
    target.tvName = null;
    target.tvDesc = null;
    target.recyclerTeacher = null;
    target.tvPrice = null;
    target.tvModus = null;
    target.tvLearnNumber = null;
  }
}
