/*
 * Measures the keyboard height with a zero-width, full-height popup set to ADJUST_RESIZE, whose
 * window shrinks when the keyboard opens. Each global layout compares the visible frame's bottom
 * with the largest bottom seen, and only changes are forwarded. Build it, set the listener, then
 * call init, which posts the show until the decor view is attached.
 */
package cn.net.cyratix.study.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard's height with an invisible full-height popup that resizes for the keyboard, whatever
 * the activity's own soft input mode is; the listener gets the height (0 when the keyboard closes).
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final View rootView;
    private HeightListener listener;
    /**
     * Largest visible-frame bottom seen so far, taken as the bottom when the keyboard is closed.
     */
    private int maxBottom;
    /**
     * Last height passed to the listener, which lets repeated layouts with the same height be
     * ignored.
     */
    private int lastHeight;

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    public HeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = new FrameLayout(activity);
        setContentView(rootView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setBackgroundDrawable(new ColorDrawable(0));
        // Zero width takes no visible screen space, while MATCH_PARENT height lets the window
        // follow the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public HeightProvider init() {
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            // Posted so the decor view has a window token by the time it runs. The popup is
            // skipped if it is already shown, the activity is finishing, or there is still no
            // token.
            if (!isShowing() && !activity.isFinishing() && decor.getWindowToken() != null) {
                showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
            }
        });
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // Example: the first layout has bottom 2000, so max is 2000 and height 0. The keyboard
        // opens, bottom becomes 1200, and 800 is reported. When it closes, 0 is reported.
        maxBottom = Math.max(maxBottom, rect.bottom);
        int height = maxBottom - rect.bottom;
        if (height != lastHeight) {
            lastHeight = height;
            if (listener != null) {
                listener.onHeightChanged(height);
            }
        }
    }
}
