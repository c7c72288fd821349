/*
 * Binds the five views of the point block layout to the Point holder's fields: list, subject
 * label, continue label, change button and empty-state panel. unbind nulls all of them.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class Point$ViewHolder_ViewBinding implements Unbinder {
  private Point.ViewHolder target;

  public Point$ViewHolder_ViewBinding(Point.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of another type stops binding with an
    // exception that names the field, such as tPointContinue.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvPointSubject = Utils.findRequiredViewAsType(source, R.id.tv_point_subject, "field 'tvPointSubject'", TextView.class);
    target.tPointContinue = Utils.findRequiredViewAsType(source, R.id.tv_point_continue, "field 'tPointContinue'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Point.ViewHolder target = this.target;
    // A repeat unbind throws, because target was cleared by the first call; the five fields are
    // nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvPointSubject = null;
    target.tPointContinue = null;
    target.tvChange = null;
    target.viewEmpty = null;
  }
}
