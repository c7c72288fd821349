/*
 * Binds the question-set detail activity's layout to its fields through ButterKnife. The
 * constructor looks up each required view by id under a source view and stores it on the activity.
 * Five views also get a debouncing click listener that forwards to the activity's single onClick,
 * and those views are kept in this object's own fields as well. The binding must be built after
 * the layout is in place, and unbind must be called once when the views go away, since a second
 * call throws.
 */
package cn.net.cyratix.study.units.user_question_set.page;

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
import cn.net.cyratix.study.widgets.ObservableScrollView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserQuestionSetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind, which sets it to null and uses that null as
   * its already-cleared marker.
   */
  private UserQuestionSetDetailActivity target;

  /**
   * Each of these five fields keeps the exact view that received a click listener, so unbind can
   * detach it without another lookup; for ll_top_right this is the only reference, because the
   * activity has no field for it.
   */
  private View llHeadLeftView;

  private View llHeadRightView;

  private View llLabelRightView;

  private View llNoticeView;

  private View llTopRightView;

  @UiThread
  public UserQuestionSetDetailActivity_ViewBinding(UserQuestionSetDetailActivity target) {
    // Searches from the window's decor view, so the activity's content layout must already be set;
    // if it is not, the first required lookup throws an IllegalStateException naming the missing
    // field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserQuestionSetDetailActivity_ViewBinding(final UserQuestionSetDetailActivity target,
      View source) {
    // Stored first because every click listener below captures target and unbind reads it back
    // from this field.
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent under source or the view is not
    // the given class, and the quoted text names the field in that message; earlier assignments
    // are not rolled back, so a failure midway leaves the activity partly bound.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'tvValidity'", TextView.class);
    target.tvLabelLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_label_left1, "field 'tvLabelLeft1'", TextView.class);
    target.tvLabelLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_label_left2, "field 'tvLabelLeft2'", TextView.class);
    target.tvLabelMiddle1 = Utils.findRequiredViewAsType(source, R.id.tv_label_middle1, "field 'tvLabelMiddle1'", TextView.class);
    target.tvLabelMiddle2 = Utils.findRequiredViewAsType(source, R.id.tv_label_middle2, "field 'tvLabelMiddle2'", TextView.class);
    target.tvLabelRight1 = Utils.findRequiredViewAsType(source, R.id.tv_label_right1, "field 'tvLabelRight1'", TextView.class);
    target.tvLabelRight2 = Utils.findRequiredViewAsType(source, R.id.tv_label_right2, "field 'tvLabelRight2'", TextView.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
    target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
    target.activityQuestionSetDetail = Utils.findRequiredViewAsType(source, R.id.activity_question_set_detail, "field 'activityQuestionSetDetail'", RelativeLayout.class);
    target.ivHeadLeft = Utils.findRequiredViewAsType(source, R.id.iv_head_left, "field 'ivHeadLeft'", ImageView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so the same object receives the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.ll_head_left, "field 'llHeadLeft' and method 'onClick'");
    target.llHeadLeft = Utils.castView(view, R.id.ll_head_left, "field 'llHeadLeft'", LinearLayout.class);
    llHeadLeftView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending within the same frame; otherwise doClick passes the clicked view
    // on, so one onClick in the activity serves all five sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_head_right, "field 'ivHeadRight'", ImageView.class);
    target.tvHeadRight = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'tvHeadRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_head_right, "field 'llHeadRight' and method 'onClick'");
    target.llHeadRight = Utils.castView(view, R.id.ll_head_right, "field 'llHeadRight'", LinearLayout.class);
    llHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_label_right, "field 'llLabelRight' and method 'onClick'");
    target.llLabelRight = Utils.castView(view, R.id.ll_label_right, "field 'llLabelRight'", LinearLayout.class);
    llLabelRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivNoticeIcon = Utils.findRequiredViewAsType(source, R.id.iv_notice_icon, "field 'ivNoticeIcon'", ImageView.class);
    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.ivNoticeArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivNoticeArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice' and method 'onClick'");
    target.llNotice = Utils.castView(view, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    llNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    // Bound without a type, so only the view's presence is checked and the activity field takes it
    // as a plain View.
    target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
    target.flHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fl_header_container, "field 'flHeaderContainer'", FrameLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
    target.tvLabelLeft1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_left1_sub, "field 'tvLabelLeft1Sub'", TextView.class);
    target.tvLabelMiddle1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_middle1_sub, "field 'tvLabelMiddle1Sub'", TextView.class);
    target.tvLabelRight1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_right1_sub, "field 'tvLabelRight1Sub'", TextView.class);
    target.rlHeadTop = Utils.findRequiredViewAsType(source, R.id.rl_head_top, "field 'rlHeadTop'", RelativeLayout.class);
    target.title_bar_underline = Utils.findRequiredView(source, R.id.title_bar_underline, "field 'title_bar_underline'");
    target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", SmartTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    // Bound only for its click: the description names just the method, and no activity field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.ll_top_right, "method 'onClick'");
    llTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserQuestionSetDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before any other step makes a repeated unbind fail at the check
    // above instead of running twice.
    this.target = null;

    // Drops the activity's references to the view tree; activity code that runs after unbind sees
    // null in every one of these fields.
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvValidity = null;
    target.tvLabelLeft1 = null;
    target.tvLabelLeft2 = null;
    target.tvLabelMiddle1 = null;
    target.tvLabelMiddle2 = null;
    target.tvLabelRight1 = null;
    target.tvLabelRight2 = null;
    target.llHeaderContainer = null;
    target.ivTopRight = null;
    target.activityQuestionSetDetail = null;
    target.ivHeadLeft = null;
    target.llHeadLeft = null;
    target.ivHeadRight = null;
    target.tvHeadRight = null;
    target.llHeadRight = null;
    target.llLabelRight = null;
    target.ivNoticeIcon = null;
    target.tvNoticeTitle = null;
    target.ivNoticeArrow = null;
    target.llNotice = null;
    target.tvNoticeContent = null;
    target.underline = null;
    target.flHeaderContainer = null;
    target.scrollview = null;
    target.tvLabelLeft1Sub = null;
    target.tvLabelMiddle1Sub = null;
    target.tvLabelRight1Sub = null;
    target.rlHeadTop = null;
    target.title_bar_underline = null;
    target.tv_head_title = null;
    target.stlLabel = null;
    target.vpContent = null;

    // The anonymous listeners capture target, so each is removed to stop the views from keeping
    // the activity reachable; these five fields are non-null here because the constructor either
    // set all of them or threw.
    llHeadLeftView.setOnClickListener(null);
    llHeadLeftView = null;
    llHeadRightView.setOnClickListener(null);
    llHeadRightView = null;
    llLabelRightView.setOnClickListener(null);
    llLabelRightView = null;
    llNoticeView.setOnClickListener(null);
    llNoticeView = null;
    llTopRightView.setOnClickListener(null);
    llTopRightView = null;
  }
}
