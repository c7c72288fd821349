/*
 * Wires ExerChapterActivity2's view fields from a root view, failing at once if an id is missing
 * or a view has the wrong type, and sends clicks on the top-bar left container to onViewClicked.
 * unbind undoes this once: it clears the fields and removes the listener, and any later call
 * throws.
 */
package cn.net.cyratix.study.units.exer_chapter.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ExerChapterActivity2_ViewBinding implements Unbinder {
    private ExerChapterActivity2 target;

    /**
     * Holds the clicked container so unbind can remove its listener after the target's fields are
     * cleared.
     */
    private View view2131296899;

    @UiThread
    public ExerChapterActivity2_ViewBinding(ExerChapterActivity2 target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExerChapterActivity2_ViewBinding(final ExerChapterActivity2 target, View source) {
        this.target = target;

        View view;
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SmartTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // This container has no field on the activity; it is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
        view2131296899 = view;
        // A debouncing listener drops a click that follows another too quickly, so finish is not
        // run twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerChapterActivity2 target = this.target;
        // A null target means unbind already ran; throwing stops a second call from acting on
        // views that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTopbarLeft = null;
        target.tvTopbarTitle = null;
        target.topbarUnderline = null;
        target.barLayout = null;
        target.tabLayout = null;
        target.viewPager = null;

        view2131296899.setOnClickListener(null);
        view2131296899 = null;
    }
}
