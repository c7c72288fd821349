/*
 * A ViewPager whose touch handling depends on one flag. While scroll is false, both touch methods
 * return false before the pager sees the event, so swipes neither change pages nor get consumed,
 * and setCurrentItem still works.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages still change through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Off by default, so swiping stays disabled until setScroll(true) is called.
     */
    private boolean scroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public boolean getScroll() {
        return scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scroll && super.onTouchEvent(event);
    }
}
