/*
 * Wires ExerChapterActivity's top-bar, header, list and spacer view fields from a root view,
 * failing at once when an id is missing or a view has the wrong type. Two views are both stored in
 * fields and made clickable: the top-bar left container and the header container. Both send clicks
 * to the same target.onClick(View), which gets the clicked view and can tell them apart by id.
 * unbind may run only once; it nulls every field and removes both listeners.
 */
package cn.net.cyratix.study.units.exer_chapter.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class ExerChapterActivity_ViewBinding implements Unbinder {
    private ExerChapterActivity target;

    /**
     * Keeps the top-bar left container so unbind can remove its click listener.
     */
    private View view2131296899;
    /**
     * Keeps the header container so unbind can remove its click listener.
     */
    private View view2131296849;

    @UiThread
    public ExerChapterActivity_ViewBinding(ExerChapterActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExerChapterActivity_ViewBinding(final ExerChapterActivity target, View source) {
        this.target = target;

        View view;
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        // Found as a plain View first so the same object serves both as the field and as the click
        // source.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
        // castView throws if the view under this id is not a LinearLayout, naming the field in the
        // message.
        target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        view2131296899 = view;
        // Each click is debounced, then passed with the clicked view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
        target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
        target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
        target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
        target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        // The header container follows the same pattern as the top-bar left container: stored as a
        // typed field and given a click listener.
        view = Utils.findRequiredView(source, R.id.ll_header_container, "field 'llHeaderContainer' and method 'onClick'");
        target.llHeaderContainer = Utils.castView(view, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
        view2131296849 = view;
        // Shares the onClick handler with the top-bar container; the view argument is what tells
        // the two apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only the clickable containers get listeners; the list, labels and layout blocks are
        // bound as fields alone.
        target.expandListView = Utils.findRequiredViewAsType(source, R.id.expand_list_view, "field 'expandListView'", ExpandableListView.class);
        target.exerChapterContainer = Utils.findRequiredViewAsType(source, R.id.exer_chapter_container, "field 'exerChapterContainer'", LinearLayout.class);
        target.chapterLabel = Utils.findRequiredViewAsType(source, R.id.chapter_label, "field 'chapterLabel'", TextView.class);
        target.chapterSublabel = Utils.findRequiredViewAsType(source, R.id.chapter_sublabel, "field 'chapterSublabel'", TextView.class);
        target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
        target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
        // Spacer views are bound as plain View with no type check, so any view type under these
        // ids is accepted.
        target.spaceBlockTopline = Utils.findRequiredView(source, R.id.blank_line_topline, "field 'spaceBlockTopline'");
        target.spaceBlock = Utils.findRequiredView(source, R.id.blank_line, "field 'spaceBlock'");
        target.spaceBlockUnderline = Utils.findRequiredView(source, R.id.blank_line_underline, "field 'spaceBlockUnderline'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerChapterActivity target = this.target;
        // A null target means bindings were already cleared; a second unbind throws instead of
        // acting on released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is nulled so the activity holds no view references after unbind.
        target.ivTopbarLeft = null;
        target.llTopbarLeft = null;
        target.tvTopbarTitle = null;
        target.ivTopbarMiddle = null;
        target.flTopbarMiddle = null;
        target.ivTopbarRight = null;
        target.tvTopbarRight = null;
        target.llTopbarRight = null;
        target.topbarUnderline = null;
        target.barLayout = null;
        target.llHeaderContainer = null;
        target.expandListView = null;
        target.exerChapterContainer = null;
        target.chapterLabel = null;
        target.chapterSublabel = null;
        target.llMiddleType1 = null;
        target.llMiddleType2 = null;
        target.spaceBlockTopline = null;
        target.spaceBlock = null;
        target.spaceBlockUnderline = null;

        // Listeners are removed before the held views are dropped, so the views no longer point
        // back to the activity through the click handlers.
        view2131296899.setOnClickListener(null);
        view2131296899 = null;
        view2131296849.setOnClickListener(null);
        view2131296849 = null;
    }
}
