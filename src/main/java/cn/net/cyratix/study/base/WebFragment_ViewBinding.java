/*
 * Binds WebFragment's webView field to the URLActionWebView with id webView in the given layout,
 * and clears it again on unbind.
 */
package cn.net.cyratix.study.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.pdu.base.URLActionWebView;

/** ButterKnife binding of WebFragment's web view. */
public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", URLActionWebView.class);
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.webView = null;
    target = null;
  }
}
