/*
 * Binds the views of one exercise-note row to the fields of an EexerciseNotesAdapter.ViewHolder
 * and later clears them. The constructor looks up each view by id in the row and assigns it to its
 * field. unbind() undoes this and may be called only once per binding.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class EexerciseNotesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EexerciseNotesAdapter.ViewHolder target;

  public EexerciseNotesAdapter$ViewHolder_ViewBinding(EexerciseNotesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing or the view is not
    // of the given class; the quoted field name appears in that message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
    target.ivPraiseIco = Utils.findRequiredViewAsType(source, R.id.iv_praise_ico, "field 'ivPraiseIco'", ImageView.class);
    target.tvPraiseNumber = Utils.findRequiredViewAsType(source, R.id.tv_praise_number, "field 'tvPraiseNumber'", TextView.class);
    target.linearPraise = Utils.findRequiredViewAsType(source, R.id.linear_praise, "field 'linearPraise'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // viewBorder is stored as a plain View, so no class check is needed.
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  public void unbind() {
    EexerciseNotesAdapter.ViewHolder target = this.target;
    // A second unbind() throws here because target was already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.btnAdd = null;
    target.ivPraiseIco = null;
    target.tvPraiseNumber = null;
    target.linearPraise = null;
    target.tvTime = null;
    target.tvContent = null;
    target.viewBorder = null;
  }
}
