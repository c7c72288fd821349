/*
 * Draws a dashed line through the middle of the view, either horizontally or vertically depending
 * on orientation. Sizes come from dp values through DisplayUtil. The colour comes from the
 * constructor or, when it is 0, from the theme's divider colour. onLayout saves the measured size,
 * which onDraw uses to place the path, so nothing is visible before the first layout.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.Theme;

public class DashLineView extends View {
    //虚线的gap
    private float dashGap;
    //线的宽度
    private float dashWith;
    //线的长度
    private float lineHegiht;
    //线的方向：横向/竖向
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    // 线的颜色
    private int dashColor;

    /**
     * Nothing in this class changes it, so onDraw always takes the vertical branch.
     */
    private int orientation = VERTICAL;

    private int widthScreen;
    private int heightScreen;
    private Paint paint;
    private Path path;

    /**
     * Redraws so the new colour shows at once.
     */
    public void setDashColor(int dashColor) {
        this.dashColor = dashColor;
        invalidate();
    }

    public DashLineView(Context context) {
        super(context);
        init(context, null);
    }

    public DashLineView(Context context, int color) {
        super(context);
        // Set before init, whose 0 check keeps it; a value of 0 falls back to the theme colour.
        this.dashColor = color;
        init(context, null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        if (dashColor == 0) {
            dashColor = Theme.instance().color(R.color.divider);
        }
        // Gap of 3 dp, stroke of 0.6 dp, and a vertical dash length of 5 dp.
        dashGap = DisplayUtil.dip2px(getContext(), 3);
        dashWith = DisplayUtil.dip2px(getContext(), 0.6f);
        lineHegiht = DisplayUtil.dip2px(getContext(), 5);
        paint = new Paint();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PathEffect effects;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(dashColor);
        paint.setStrokeWidth(dashWith);

        // Reset so segments from earlier draws do not pile up.
        path.reset();
        if (orientation == HORIZONTAL) {
            path.moveTo(0, heightScreen / 2.0f);
            path.lineTo(widthScreen, heightScreen / 2.0f);
            // The dash length equals the stroke width here, so the horizontal line shows as dots
            // separated by 3 dp gaps.
            effects = new DashPathEffect(new float[]{dashWith, dashGap, dashWith, dashGap}, 0);
        } else {
            path.moveTo(widthScreen / 2.0f, 0);
            path.lineTo(widthScreen / 2.0f, heightScreen);
            // Pattern of 5 dp on and 3 dp off, repeated along the full height of the view.
            effects = new DashPathEffect(new float[]{lineHegiht, dashGap, lineHegiht, dashGap}, 0);
        }
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size measured at layout time becomes the drawing area.
        widthScreen = getMeasuredWidth();
        heightScreen = getMeasuredHeight();
    }
}
