/*
 * Binds the shopping-cart screen's nine view fields on ShopCartActivity with ButterKnife's lookup
 * helpers. It also sends clicks on the buy button and on the top bar's right area to the
 * activity's single onViewClicked method. The constructor does every lookup at once, so the
 * activity's layout must already be set. unbind then nulls each field and detaches both listeners,
 * and it may run only once.
 */
package cn.net.cyratix.study.units.shop_cart.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * ShopCartActivity ButterKnife自动生成类
 */
public class ShopCartActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ShopCartActivity target;

  /**
   * Holds the buy button so unbind can remove its click listener. Both view holders exist only for
   * that purpose, and their names are kept as they stand.
   */
  private View view2131297235;
  private View view2131296900;

  @UiThread
  public ShopCartActivity_ViewBinding(ShopCartActivity target) {
    // Searches from the window's decor view, so any view inflated into the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCartActivity_ViewBinding(final ShopCartActivity target, View source) {
    this.target = target;

    View view;
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.tvPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_price_label, "field 'tvPriceLabel'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // One lookup serves both the tvBuy field and its click binding. castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    view2131297235 = view;
    // DebouncingOnClickListener drops rapid repeat taps. Both clickable views share
    // target.onViewClicked, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    // Only a click is bound here; no field receives this view.
    view = Utils.findRequiredView(source, R.id.ll_topbar_right, "method 'onViewClicked'");
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartActivity target = this.target;
    // A second call fails fast here instead of nulling fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopbarTitle = null;
    target.ivTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.recyclerView = null;
    target.tvPriceLabel = null;
    target.tvPrice = null;
    target.tvBuy = null;
    target.llView = null;

    // Listeners are detached because each anonymous listener holds a reference to the activity.
    // The holders are then nulled.
    view2131297235.setOnClickListener(null);
    view2131297235 = null;
    view2131296900.setOnClickListener(null);
    view2131296900 = null;
  }
}
