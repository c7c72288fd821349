/*
 * A FrameLayout drawn as a white card with 8 dp rounded corners and a 4 dp elevation. The default
 * outline is taken from that background, so the shadow follows the rounded shape.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.net.cyratix.study.utils.DisplayUtil;

/**
 * White rounded card that casts a shadow (elevation) around its content.
 */
public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtil.dip2px(context, 8));
        setBackground(background);
        setElevation(DisplayUtil.dip2px(context, 4));
    }

    public void setShadowColor(int color) {
        // Shadow colours exist only from API 28 on; on older devices this call does nothing and
        // the default shadow stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);
        }
    }
}
