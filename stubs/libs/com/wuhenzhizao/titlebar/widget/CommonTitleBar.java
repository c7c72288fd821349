// Stand-in for CommonTitleBar (com.wuhenzhizao:titlebar), written for this project: a title bar with a centre
// title, a right text and optional left / right views inflated from layouts. It reads these layout attributes by
// name (the app declares them): leftCustomView, rightCustomView (@layout), centerText, rightText (text or @string).
// A tap on the right text calls the listener with action 3; a tap on the left view presses back in its activity.
package com.wuhenzhizao.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CommonTitleBar extends FrameLayout {
    private final TextView centerTextView;
    private final TextView rightTextView;
    private View leftCustomView, rightCustomView;
    private OnTitleBarListener listener;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextView = new TextView(context);
        rightTextView = new TextView(context);
        rightTextView.setOnClickListener(v -> {
            if (listener != null) listener.onClicked(v, 3, null);
        });
        addView(centerTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int res = attrs.getAttributeResourceValue(i, 0);
            switch (attrs.getAttributeName(i)) {
                case "leftCustomView":
                    leftCustomView = inflate(context, res, null);
                    leftCustomView.setOnClickListener(v -> {
                        Context c = getContext();
                        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
                        if (c instanceof Activity) ((Activity) c).onBackPressed();
                    });
                    addView(leftCustomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                            Gravity.START | Gravity.CENTER_VERTICAL));
                    break;
                case "rightCustomView":
                    rightCustomView = inflate(context, res, null);
                    addView(rightCustomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                            Gravity.END | Gravity.CENTER_VERTICAL));
                    break;
                case "centerText":
                    centerTextView.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
                    break;
                case "rightText":
                    rightTextView.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(i));
                    break;
            }
        }
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /** null unless the layout gives leftCustomView. */
    public View getLeftCustomView() {
        return leftCustomView;
    }

    /** null unless the layout gives rightCustomView. */
    public View getRightCustomView() {
        return rightCustomView;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
