/*
 * A WebView that passes its scroll movement on to a nested-scrolling parent. All three
 * constructors turn nested scrolling on, so the view behaves the same whether it is inflated from
 * a layout or built in code.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that scrolls together with a scrolling parent (NestedScrollView, CoordinatorLayout).
 */
public class NestedScrollWebView extends WebView {
    public NestedScrollWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }
}
