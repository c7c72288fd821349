/*
 * A vertical separator made of a small block rounded on its lower side, a dashed line, and a block
 * rounded on its upper side. The block colour defaults to black and the line colour to the theme's
 * divider colour. setTheme stores new colours and rebuilds the children.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.Theme;

public class CouponDashLine extends LinearLayout {

    private int radioColor;
    private int lineColor;

    public CouponDashLine(Context context) {
        super(context);
        init();
    }

    public CouponDashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Clears earlier children so a rebuild from setTheme does not add a second set.
        removeAllViews();
        // 0 means unset here, so passing 0 to setTheme restores the default.
        if (radioColor == 0) {
            radioColor = Color.parseColor("#000000");
        }
        if (lineColor == 0) {
            lineColor = Theme.instance().color(R.color.divider);
        }

        // Each block is a 10 dp square, and its rounded corners use the same value as their
        // radius.
        int radio = DisplayUtil.dip2px(getContext(), 10);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        {
            View top = new View(getContext());

            LayoutParams layoutParams = new LayoutParams(radio, radio);
            top.setLayoutParams(layoutParams);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(radioColor);
            drawable.setShape(GradientDrawable.RECTANGLE);
            // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. Only
            // the bottom corners are rounded here, and only the top ones in the block below.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, radio, radio, radio, radio});

            top.setBackground(drawable);
            addView(top);
        }

        {
            addView(new DashLineView(getContext(), lineColor));
        }

        {
            View bottom = new View(getContext());

            LayoutParams layoutParams = new LayoutParams(radio, radio);
            bottom.setLayoutParams(layoutParams);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(radioColor);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(new float[]{radio, radio, radio, radio, 0, 0, 0, 0});

            bottom.setBackground(drawable);
            addView(bottom);
        }
    }

    public void setTheme(int radio, int line) {
        this.radioColor = radio;
        this.lineColor = line;
        init();
    }
}
