/*
 * Connects a WrongsQvAdapter.ViewHolder to the views of its row. The constructor looks up each
 * child view of the inflated row by resource id and stores it in the matching holder field. unbind
 * later sets all of those fields back to null, and it can run only once for each binding object.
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

public class WrongsQvAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled in. unbind sets this to null, which marks the binding as cleared.
   */
  private WrongsQvAdapter.ViewHolder target;

  public WrongsQvAdapter$ViewHolder_ViewBinding(WrongsQvAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not found in source, naming the field in its
    // message. The AsType variants also fail when the view found is not of the given class.
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", DashLineView.class);
    // viewPerch and viewBorder are held as plain View, so no type check is made for them.
    target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
    target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
    target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_consolidate, "field 'tvConsolidate'", TextView.class);
    target.linearConsolidate = Utils.findRequiredViewAsType(source, R.id.linear_consolidate, "field 'linearConsolidate'", LinearLayout.class);
    target.tvWaitConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_wait_consolidate, "field 'tvWaitConsolidate'", TextView.class);
    target.linearWaitConsolidate = Utils.findRequiredViewAsType(source, R.id.linear_wait_consolidate, "field 'linearWaitConsolidate'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.linearProgress = Utils.findRequiredViewAsType(source, R.id.linear_progress, "field 'linearProgress'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  public void unbind() {
    WrongsQvAdapter.ViewHolder target = this.target;
    // A second call to unbind throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference first is what makes any later unbind call fail the check above.
    this.target = null;

    // After this every view field of the holder is null, so a setData call on it would fail with a
    // NullPointerException.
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
    target.linearProgress = null;
    target.recyclerView = null;
    target.viewBorder = null;
  }
}
