/*
 * A horizontal row of equally wide ControlTabs in which select checks exactly one tab. A tap
 * checks the tab, moves the bound ViewPager and notifies the listener. A page change from the
 * pager checks the matching tab without notifying the listener.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the main container: a row of equally wide ControlTabs, one checked at a time,
 * kept in step with a ViewPager.
 */
public class ControlGroup extends LinearLayout {
    private final List<ControlTab> tabs = new ArrayList<>();
    private OnTabSelectListener onTabSelectListener;
    private ViewPager viewPager;

    public interface OnTabSelectListener {
        void onTabSelect(ControlTab tab, int index);
    }

    public ControlGroup(Context context) {
        this(context, null);
    }

    public ControlGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void clear() {
        tabs.clear();
        removeAllViews();
    }

    public void addTab(ControlTab tab) {
        // Taken before the add, so each click handler keeps its own position; after clear, new
        // tabs count from 0 again.
        int index = tabs.size();
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setOnClickListener(v -> {
            select(index);
            // Switches without animation. If the page changes, the pager's onPageSelected calls
            // select again with the same index.
            if (viewPager != null) viewPager.setCurrentItem(index, false);
            if (onTabSelectListener != null) onTabSelectListener.onTabSelect(tab, index);
        });
    }

    public ControlTab getTab(int index) {
        return tabs.get(index);
    }

    /**
     * Each call adds another page listener; a swipe updates the checked tab only.
     */
    public void bindViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int index) {
        // An index outside the tab range unchecks every tab.
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).setCheck(i == index);
    }
}
