/*
 * Looks up each view of a favorite-course list row by its resource id, checks its class, and
 * stores it in the matching field of the row's view holder. The constructor does every lookup at
 * once, so a missing id or a view of the wrong class fails when the holder is built, not later
 * when a field is used. unbind nulls those same fields and may run only once.
 */
package cn.net.cyratix.study.units.favorite.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class FavoriteCouresAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder. It becomes null after unbind, which marks the
   * bindings as cleared.
   */
  private FavoriteCouresAdapter.ViewHolder target;

  public FavoriteCouresAdapter$ViewHolder_ViewBinding(FavoriteCouresAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The description string goes into the error findRequiredViewAsType raises when the id is
    // absent from the row or the view has another class.
    target.imgCourse = Utils.findRequiredViewAsType(source, R.id.img_course, "field 'imgCourse'", ImageView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // tv_type is bound as a SuperButton, not a plain TextView, so the row layout must declare that
    // class under this id.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", SuperButton.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
    target.imgDeleteBg = Utils.findRequiredViewAsType(source, R.id.img_delete_bg, "field 'imgDeleteBg'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteCouresAdapter.ViewHolder target = this.target;
    // A second unbind ends here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views, so the holder no longer
    // keeps them alive.
    target.imgCourse = null;
    target.tvCourse = null;
    target.tvDesc = null;
    target.tvType = null;
    target.tvTime = null;
    target.btnStart = null;
    target.linearContent = null;
    target.imgDeleteBg = null;
    target.btnDelete = null;
    target.flDelete = null;
    target.messageSwipeMenu = null;
  }
}
