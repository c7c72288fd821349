/*
 * Draws an arc of a ring in the theme's primary colour. Its sweep angle in degrees is set by
 * setRadius, and it starts at the left edge and runs clockwise. The ring is inset by half its
 * stroke so the 8 dp ring fits inside the view.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.Theme;

public class MyProgressView extends View {
    public MyProgressView(Context context) {
        super(context);
    }

    /**
     * Sweep angle in degrees passed to drawArc; 90 gives a quarter ring from 9 to 12 o'clock.
     */
    private int radus = 90;
    private int width = 8;
    private Paint paint;

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int r) {
        radus = r;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();
        //画布的绘制范围
        paint = new Paint();
        paint.setColor(Theme.instance().color(R.color.primary));
        paint.setStrokeWidth(DisplayUtil.dip2px(getContext(), this.width));//修改圆环的厚度
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Integer halving of the 8 dp width gives a 4 dp inset on each side, half the stroke, so
        // the centred stroke's outer edge touches the view bounds.
        RectF rectf = new RectF(DisplayUtil.dip2px(getContext(), this.width / 2),
                DisplayUtil.dip2px(getContext(), this.width / 2),
                width - DisplayUtil.dip2px(getContext(), this.width / 2),
                height - DisplayUtil.dip2px(getContext(), this.width / 2));
        canvas.drawArc(rectf, 180, radus, false, paint);
    }
}
