/*
 * Draws a full light-grey ring, then an arc in the finished colour running clockwise from the top
 * in proportion to progress / max, with the whole percentage centred. Each setter stores its value
 * and calls invalidate, and onDraw recomputes everything from the current fields.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.net.cyratix.study.utils.DisplayUtil;

/**
 * Ring showing progress / max as a coloured arc over a grey ring, with the percentage inside.
 */
public class CircleProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int finishedColor = Color.BLUE;
    private int max = 100;
    private int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // 3 dp stroke and 9 dp text, converted to pixels with dip2px.
        ring.setStrokeWidth(DisplayUtil.dip2px(context, 3));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(DisplayUtil.dip2px(context, 9));
    }

    public void setFinishedStrokeColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ring.getStrokeWidth() / 2;
        // Insets the arc box by half the stroke so the outer edge of the stroke stays inside the
        // view.
        box.set(half, half, getWidth() - half, getHeight() - half);
        // Capped at 1 when progress exceeds max, and 0 when max is 0 or less. For example, 30 of
        // 120 gives 0.25, which is a 90 degree sweep showing "25%".
        float ratio = max > 0 ? Math.min(1f, progress * 1f / max) : 0f;
        ring.setColor(Color.LTGRAY);
        canvas.drawArc(box, 0, 360, false, ring);
        ring.setColor(finishedColor);
        // A start of -90 degrees is the top of the ring, and a positive sweep runs clockwise.
        canvas.drawArc(box, -90, 360 * ratio, false, ring);
        text.setColor(finishedColor);
        // The cast truncates, so 0.999 shows "99%". Because ascent is negative, subtracting ascent
        // and descent centres the text vertically.
        canvas.drawText((int) (ratio * 100) + "%", getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2, text);
    }
}
