/*
 * Binds the views of the shopping-guide screen into fields of UserIdentityShoppingGuideActivity,
 * and wires four of them to the activity's single onClick handler. The views are the top bar,
 * title, subtitle and labels, a tab strip and pager inside a scrollable root, the buy area, prompt
 * area and coupon area. The constructor finds each view by resource id under a root view and
 * stores it in the activity with a checked cast. For each clickable view it also keeps a private
 * reference and attaches a debouncing listener. unbind may be called once; it nulls every field it
 * set and detaches the four listeners.
 */
package cn.net.cyratix.study.units.user_identity.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widgets.ScrollableLayout;
import cn.net.cyratix.study.widgets.StateButton;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserIdentityShoppingGuideActivity_ViewBinding implements Unbinder {
  /**
   * Nulled first thing in unbind, so a null value marks the bindings as already cleared and a
   * second unbind throws.
   */
  private UserIdentityShoppingGuideActivity target;

  /**
   * Private copies of the four clickable views, kept so unbind can still detach their listeners
   * after the activity's fields are nulled.
   */
  private View llTopbarLeftView;
  private View llAreaBuyLeftView;
  private View btnBuyView;
  private View tvGetCouponView;

  @UiThread
  public UserIdentityShoppingGuideActivity_ViewBinding(UserIdentityShoppingGuideActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserIdentityShoppingGuideActivity_ViewBinding(final UserIdentityShoppingGuideActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, quoting the description string, when the id
    // is missing under source; the typed form also throws on a view of the wrong class.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the re-enable runnable
    // posted on the first click has run, so a double tap calls onClick once; the anonymous class
    // captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The top bar, the left buy area, the buy button and the coupon text all call this same
        // handler, so the activity must distinguish them by the view it receives.
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
    target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    // Untyped lookup: any view class is accepted under this id, so no cast error can occur here.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'ivIcon1'", ImageView.class);
    target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'tvLabel1'", TextView.class);
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'ivIcon2'", ImageView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
    // These three are also bound as plain View, so only their presence is checked, not their
    // class.
    target.blankLineTopline = Utils.findRequiredView(source, R.id.blank_line_topline, "field 'blankLineTopline'");
    target.blankLine = Utils.findRequiredView(source, R.id.blank_line, "field 'blankLine'");
    target.blankLineUnderline = Utils.findRequiredView(source, R.id.blank_line_underline, "field 'blankLineUnderline'");
    target.llAreaInfo = Utils.findRequiredViewAsType(source, R.id.ll_area_info, "field 'llAreaInfo'", LinearLayout.class);
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", SmartTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollableLayout.class);
    target.tvBuyInfo = Utils.findRequiredViewAsType(source, R.id.tv_buy_info, "field 'tvBuyInfo'", TextView.class);
    target.ivArrowT = Utils.findRequiredViewAsType(source, R.id.iv_arrow_t, "field 'ivArrowT'", ImageView.class);
    // Of the two left buy-area containers only this one gets a click listener; llAreaBuyLeft2
    // further down is bound without one.
    view = Utils.findRequiredView(source, R.id.ll_area_buy_left, "field 'llAreaBuyLeft' and method 'onClick'");
    target.llAreaBuyLeft = Utils.castView(view, R.id.ll_area_buy_left, "field 'llAreaBuyLeft'", LinearLayout.class);
    llAreaBuyLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView repeats the type check on the view just found, so a missing id and a wrong class
    // are reported with separate messages.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", StateButton.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAreaBuy = Utils.findRequiredViewAsType(source, R.id.ll_area_buy, "field 'llAreaBuy'", LinearLayout.class);
    target.areaBuyUnderline = Utils.findRequiredView(source, R.id.area_buy_underline, "field 'areaBuyUnderline'");
    target.activityUserIdentity = Utils.findRequiredViewAsType(source, R.id.activity_user_identity, "field 'activityUserIdentity'", RelativeLayout.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
    target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tvText1'", TextView.class);
    target.tvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tvText2'", TextView.class);
    target.llAreaBuyLeft2 = Utils.findRequiredViewAsType(source, R.id.ll_area_buy_left2, "field 'llAreaBuyLeft2'", LinearLayout.class);
    target.ivPrompt = Utils.findRequiredViewAsType(source, R.id.iv_prompt, "field 'ivPrompt'", ImageView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.llPromptBg = Utils.findRequiredViewAsType(source, R.id.ll_prompt_bg, "field 'llPromptBg'", LinearLayout.class);
    target.llPrompt = Utils.findRequiredViewAsType(source, R.id.ll_prompt, "field 'llPrompt'", LinearLayout.class);
    // Bound with the untyped lookup, so any view class is accepted for this id; the field name is
    // quoted as it stands in the error text.
    target.tv_subtitlev = Utils.findRequiredView(source, R.id.tv_subtitlev, "field 'tv_subtitlev'");
    target.llCoupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'llCoupons'", LinearLayout.class);
    target.tvCouponsDesc = Utils.findRequiredViewAsType(source, R.id.tv_coupons_desc, "field 'tvCouponsDesc'", TextView.class);
    // The coupon text view gets the same debouncing listener as the buttons, so taps on it reach
    // onClick too.
    view = Utils.findRequiredView(source, R.id.tv_get_coupon, "field 'tvGetCoupon' and method 'onClick'");
    target.tvGetCoupon = Utils.castView(view, R.id.tv_get_coupon, "field 'tvGetCoupon'", TextView.class);
    tvGetCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last lookup; if any earlier required view is missing, the constructor throws part-way,
    // leaving only the fields and listeners set before that point.
    target.ivCoupons = Utils.findRequiredViewAsType(source, R.id.iv_coupons, "field 'ivCoupons'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the activity stays reachable after the field is cleared just below.
    UserIdentityShoppingGuideActivity target = this.target;
    // Checked first: on a repeat call the private view fields are already null, and the listener
    // removals below would otherwise throw a NullPointerException instead of this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor assigned, in the same order, so the activity no longer
    // holds these views once the binding is released.
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.llMiddleType1 = null;
    target.llMiddleType2 = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.ivIcon1 = null;
    target.tvLabel1 = null;
    target.ivIcon2 = null;
    target.tvLabel2 = null;
    target.blankLineTopline = null;
    target.blankLine = null;
    target.blankLineUnderline = null;
    target.llAreaInfo = null;
    target.stlLabel = null;
    target.vpContent = null;
    target.slRoot = null;
    target.tvBuyInfo = null;
    target.ivArrowT = null;
    target.llAreaBuyLeft = null;
    target.btnBuy = null;
    target.llAreaBuy = null;
    target.areaBuyUnderline = null;
    target.activityUserIdentity = null;
    target.llTags = null;
    target.tvText1 = null;
    target.tvText2 = null;
    target.llAreaBuyLeft2 = null;
    target.ivPrompt = null;
    target.tvPrompt = null;
    target.llPromptBg = null;
    target.llPrompt = null;
    target.tv_subtitlev = null;
    target.llCoupons = null;
    target.tvCouponsDesc = null;
    target.tvGetCoupon = null;
    target.ivCoupons = null;

    // Detaching each listener breaks the view's reference back to the activity through the
    // captured target; the private copies are needed because the activity's fields were nulled
    // above.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    llAreaBuyLeftView.setOnClickListener(null);
    llAreaBuyLeftView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    tvGetCouponView.setOnClickListener(null);
    tvGetCouponView = null;
  }
}
