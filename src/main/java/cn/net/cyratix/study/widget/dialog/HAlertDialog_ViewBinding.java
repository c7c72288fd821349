/*
 * Binds an HAlertDialog's title, content, cancel and submit buttons and button border from its
 * layout, and routes both button clicks to the dialog's onViewClicked with the clicked view.
 * unbind reverses the constructor, and a second unbind throws IllegalStateException.
 */
package cn.net.cyratix.study.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class HAlertDialog_ViewBinding implements Unbinder {
  private HAlertDialog target;

  private View view7f09012b;

  private View view7f09012c;

  public HAlertDialog_ViewBinding(HAlertDialog target) {
    // The search root is the dialog window's decor view, so getWindow must already return a window
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public HAlertDialog_ViewBinding(final HAlertDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'tvContent'", TextView.class);

    // The button is looked up once as a plain View so that one reference serves the typed field,
    // the click listener and view7f09012b, which unbind later uses to detach the listener.
    View dialog_btn_cancel = Utils.findRequiredView(source, R.id.dialog_btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(dialog_btn_cancel, R.id.dialog_btn_cancel, "field 'btnCancel'", TextView.class);
    view7f09012b = dialog_btn_cancel;
    // ButterKnife's DebouncingOnClickListener drops repeated clicks fired in quick succession, so
    // a double tap reaches onViewClicked once.
    dialog_btn_cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    View dialog_btn_submit = Utils.findRequiredView(source, R.id.dialog_btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(dialog_btn_submit, R.id.dialog_btn_submit, "field 'btnSubmit'", TextView.class);
    view7f09012c = dialog_btn_submit;
    dialog_btn_submit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.viewButtonBorder = Utils.findRequiredView(source, R.id.dialog_view_button_border, "field 'viewButtonBorder'");
  }

  @Override
  public void unbind() {
    HAlertDialog target = this.target;
    // A null target means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.btnCancel = null;
    target.btnSubmit = null;
    target.viewButtonBorder = null;

    // Listeners are removed as well as fields nulled, because each anonymous listener holds target
    // and would otherwise keep the dialog reachable through these views.
    view7f09012b.setOnClickListener(null);
    view7f09012b = null;
    view7f09012c.setOnClickListener(null);
    view7f09012c = null;
  }
}
