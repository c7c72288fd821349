/*
 * Binds the four views named by PackageOnceFragment's fields by looking each up by id in the given
 * root view and casting it to the field's type, and clears them again in unbind.
 */
package cn.net.cyratix.study.units.stores_product.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.pdu.base.URLActionWebView;

public class PackageOnceFragment_ViewBinding implements Unbinder {
  private PackageOnceFragment target;

  public PackageOnceFragment_ViewBinding(PackageOnceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has a different type, so the
    // layout must contain all four views.
    target.tvRecommendLable = Utils.findRequiredViewAsType(source, R.id.tv_recommend_lable, "field 'tvRecommendLable'", TextView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.linearRecommend = Utils.findRequiredViewAsType(source, R.id.linear_recommend, "field 'linearRecommend'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", URLActionWebView.class);
  }

  @Override
  public void unbind() {
    PackageOnceFragment target = this.target;
    // Each binding can be unbound once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendLable = null;
    target.recyclerViewRecommend = null;
    target.linearRecommend = null;
    target.webView = null;
  }
}
