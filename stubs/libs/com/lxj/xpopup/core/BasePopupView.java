// Stand-in for XPopup (com.lxj:xpopup), written for this project: a popup is a FrameLayout holding its inflated
// getImplLayoutId() layout, shown as the content of an android.app.Dialog. Calls, in order: onCreate (first show
// only), callback onCreated, beforeShow, the dialog shows, onShow, callback onShow; on dismissal callback
// beforeDismiss, the dialog goes, onDismiss, callback onDismiss.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

public abstract class BasePopupView extends FrameLayout {
    public XPopup.Builder options;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Popup size in px or a ViewGroup.LayoutParams constant; 0 leaves it to getDefaultWidth() or wrap_content. */
    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Upper bounds in px; 0 is none. */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getDefaultWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Returns nothing in this stub, while XPopup's show returns the popup itself.
     */
    public void show() {
        if (options == null) options = new XPopup.Builder(getContext());
        if (dialog == null) {
            dialog = new Dialog(getContext()) {
                @Override
                public void onBackPressed() {
                    if (options.callback != null && options.callback.onBackPressed(BasePopupView.this)) return;
                    if (options.dismissOnBackPressed) dismiss();
                }

                @Override
                public void dismiss() {
                    if (!isShowing()) return;
                    if (options.callback != null) options.callback.beforeDismiss(BasePopupView.this);
                    // The dialog closes at once with no exit animation, so onDismiss and the
                    // callback's onDismiss run right after beforeDismiss, unlike XPopup, which
                    // runs them when its dismiss animation ends.
                    super.dismiss();
                    onDismiss();
                    if (options.callback != null) options.callback.onDismiss(BasePopupView.this);
                }
            };
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            dialog.setContentView(this);
            onCreate();
            if (options.callback != null) options.callback.onCreated(this);
        }
        dialog.setCanceledOnTouchOutside(options.dismissOnTouchOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!options.hasShadowBg) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(getPopupWidth() != 0 ? getPopupWidth() : getDefaultWidth(),
                getPopupHeight() != 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (options.atView != null) {
            int[] at = new int[2];
            options.atView.getLocationOnScreen(at);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = at[0] + options.offsetX;
            lp.y = at[1] + options.atView.getHeight();
        } else {
            lp.gravity = getGravity();
        }
        window.setAttributes(lp);
        if (options.callback != null) options.callback.beforeShow(this);
        dialog.show();
        onShow();
        if (options.callback != null) options.callback.onShow(this);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(cap(widthMeasureSpec, getMaxWidth()), cap(heightMeasureSpec, getMaxHeight()));
    }

    private static int cap(int spec, int max) {
        if (max <= 0) return spec;
        int size = MeasureSpec.getSize(spec);
        int mode = MeasureSpec.getMode(spec);
        return mode == MeasureSpec.UNSPECIFIED || size > max ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST) : spec;
    }
}
