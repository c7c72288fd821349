// Stand-in for XTabLayout (com.androidkun:XTabLayout), written for this project: the served Material TabLayout
// under the XTabLayout name, with its own Tab and OnTabSelectedListener types so Kotlin code can name them.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Tab extends TabLayout.Tab {
    }

    public interface OnTabSelectedListener extends TabLayout.OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);

        @Override
        default void onTabSelected(TabLayout.Tab tab) {
            onTabSelected((Tab) tab);
        }

        @Override
        default void onTabUnselected(TabLayout.Tab tab) {
            onTabUnselected((Tab) tab);
        }

        @Override
        default void onTabReselected(TabLayout.Tab tab) {
            onTabReselected((Tab) tab);
        }
    }

    /** Every tab of this layout, including those setupWithViewPager makes, is an XTabLayout.Tab. */
    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }
}
