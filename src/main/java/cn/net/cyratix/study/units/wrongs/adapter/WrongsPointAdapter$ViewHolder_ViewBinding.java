/*
 * Connects a WrongsPointAdapter.ViewHolder to the views of its row. The constructor looks up each
 * field by id in the source view and casts it, and unbind() drops those references again. Both
 * lists must name the same fields, so a field added to the holder's @BindView set needs a matching
 * lookup and clear here.
 */
package cn.net.cyratix.study.units.wrongs.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.DashLineView;

import com.allen.library.SuperButton;

public class WrongsPointAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); null means the binding has already been cleared.
   */
  private WrongsPointAdapter.ViewHolder target;

  public WrongsPointAdapter$ViewHolder_ViewBinding(WrongsPointAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type. A layout change therefore fails at bind time instead of as a
    // later null.
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", DashLineView.class);
    // viewPerch and viewBorder are plain View fields, so only their presence is checked, not their
    // type.
    target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
    target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
    target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_consolidate, "field 'tvConsolidate'", TextView.class);
    target.linearConsolidate = Utils.findRequiredViewAsType(source, R.id.linear_consolidate, "field 'linearConsolidate'", LinearLayout.class);
    target.tvWaitConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_wait_consolidate, "field 'tvWaitConsolidate'", TextView.class);
    target.linearWaitConsolidate = Utils.findRequiredViewAsType(source, R.id.linear_wait_consolidate, "field 'linearWaitConsolidate'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  public void unbind() {
    WrongsPointAdapter.ViewHolder target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any repeat call hit the check above.
    this.target = null;

    // Nulling each field lets the row's views be released while the holder object itself is still
    // referenced.
    target.viewLine = null;
    target.viewPerch = null;
    target.btnFold = null;
    target.linearFold = null;
    target.tvName = null;
    target.tvConsolidate = null;
    target.linearConsolidate = null;
    target.tvWaitConsolidate = null;
    target.linearWaitConsolidate = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.viewBorder = null;
  }
}
