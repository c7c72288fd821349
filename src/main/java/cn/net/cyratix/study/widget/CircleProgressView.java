/*
 * Draws a ring-shaped progress indicator: a full background circle, a coloured arc that starts at
 * twelve o'clock and sweeps clockwise in proportion to firstProgress out of 100, a blurred shadow
 * arc under it, an optional dot at the arc's end and an optional centred number with a percent
 * sign. Progress is set either at once through setFirstProgress(int), which clamps the value and
 * redraws, or stepwise through ProgressThread. ProgressThread posts one message per step to
 * ProgressHandler, which runs on the looper of the thread that built the view. The colour setters
 * store their values without requesting a redraw.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    /**
     * 整个控件宽高
     */
    private int width, height;

    /**
     * 最大刻度（进度）
     */
    private final int maxProgress = 100;

    /**
     * Message code that identifies a progress step for ProgressHandler.
     */
    private final static int whatFirstProgress = 100;


    /**
     * paint
     */
    private Paint maxProgressPaint, firstProgressPaint, textPaint, dotPaint, shadowPaint;

    /**
     * 画达成突出小圆点的开关
     */
    private boolean canDisplayDot;

    /**
     * False by default, so the number stays hidden until setCanDisplayText(true) is called.
     */
    private boolean canDisplayText;

    /**
     * 当前第一进度刻度
     */
    private int firstProgress;

    /**
     * 最大刻度的颜色（底色）
     */
    private int maxProgressColor;

    /**
     * 第一刻度完成之后的颜色
     */
    private int firstProgressColor;

    /**
     * 小圆点的颜色
     */
    private int dotColor;

    /**
     * 最大刻度的宽度
     */
    private float maxProgressWidth;

    /**
     * 第一进度刻度的宽度
     */
    private float firstProgressWidth;

    /**
     * 小圆点的宽度
     */
    private float dotDiameter;

    /**
     * 进度画笔阴影的宽度
     */
    private float shadowWidth;

    /**
     * 最大刻度的矩形边界
     */
    private RectF maxRectF;

    /**
     * 完成进度刻度的矩形边界
     */
    private RectF firstRectF;

    /**
     * 完成进度刻度阴影的矩形边界
     */
    private RectF shadowRectF;

    /**
     * Created in initView on the constructing thread; ProgressThread posts to it.
     */
    private ProgressHandler progressHandler;


    /**
     * Like the two-argument constructor this one runs initView, with no attributes.
     */
    public CircleProgressView(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        this.canDisplayDot = true;

        this.progressHandler = new ProgressHandler();

        // dp values are truncated to whole pixels: 10 dp at density 2.625 gives 26.25, which is
        // stored as 26.
        this.maxProgressWidth = (int) dp2Px(10);

        this.maxProgressColor = Color.parseColor("#F3F3F3");

        maxProgressPaint = new Paint();
        maxProgressPaint.setAntiAlias(true);
        maxProgressPaint.setStyle(Paint.Style.STROKE);
        maxProgressPaint.setStrokeWidth(maxProgressWidth);
        maxProgressPaint.setColor(maxProgressColor);

        this.firstProgressWidth = (int) dp2Px(10);

        firstProgressPaint = new Paint();
        firstProgressPaint.setAntiAlias(true);
        firstProgressPaint.setStyle(Paint.Style.STROKE);
        firstProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        firstProgressPaint.setStrokeWidth(firstProgressWidth);
        // firstProgressColor is still 0 here, a fully transparent colour, so the arc is invisible
        // until setFirstProgressColor is called.
        firstProgressPaint.setColor(firstProgressColor);

        // 阴影需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // No stroke width is set, so the shadow arc is a hairline until setShadowWidth is called.
        // Its colour also comes from setFirstProgressColor.
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);

        this.dotDiameter = (int) dp2Px(10);

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        // dotColor is 0, which is transparent, until setDotColor is called.
        dotPaint.setColor(dotColor);

        firstRectF = new RectF(0, 0, 0, 0);
        maxRectF = new RectF(0, 0, 0, 0);
        shadowRectF = new RectF(0, 0, 0, 0);

    }

    /**
     * Records the measured size in width and height, which onDraw reads for centring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = measureWidth(widthMeasureSpec);
        this.height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the given size. Otherwise the starting value is the suggested minimum plus
     * padding, and under AT_MOST the larger of that and the offered size wins, so the view fills
     * what the parent allows.
     */
    private int measureWidth(int pWidthMeasureSpec) {
        int result;
        int widthMode = View.MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);
        int padding = getPaddingLeft() + getPaddingRight();
        if (widthMode == View.MeasureSpec.EXACTLY) {
            result = widthSize;
        } else {
            result = getSuggestedMinimumHeight() + padding;
            if (widthMode == View.MeasureSpec.AT_MOST) {
                result = Math.max(result, widthSize);
            }
        }
        return result;
    }

    /**
     * Same rules as measureWidth, using vertical padding.
     */
    private int measureHeight(int pHeightMeasureSpec) {
        int result;
        int heightMode = View.MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
        int padding = getPaddingTop() + getPaddingBottom();
        if (heightMode == View.MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            result = getSuggestedMinimumHeight() + padding;

            if (heightMode == View.MeasureSpec.AT_MOST) {
                result = Math.max(result, heightSize);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Half the stroke-width difference insets the background ring so that both rings share a
        // centreline. With a 20 px arc stroke and a 10 px background stroke, the background radius
        // becomes c - 5 - 5 = c - 10, matching the arc's c - 10.
        float errorWidth = (firstProgressWidth - maxProgressWidth) * 0.5f;
        // Always zero, so firstRectF is exactly the square around the arc radius.
        float firstError = (firstProgressWidth - firstProgressWidth) * 0.5f;

        // Content area inside the padding; its centre is the ring's centre.
        final float safeWidth = this.width - getPaddingLeft() - getPaddingRight();
        final float safeHeight = this.height - getPaddingTop() - getPaddingBottom();

        final float center_x = getPaddingLeft() + safeWidth / 2f;
        final float center_y = getPaddingTop() + safeHeight / 2f;

        float rectRadius;
        float rectRadiusFirst;
        // The radius follows the shorter side so the whole stroke fits. In a 300 by 200 view with
        // no padding and a 20 px stroke, centre_y is 100 and the radius is 90.
        if (getWidth() >= getHeight()) {
            rectRadius = center_y - maxProgressWidth / 2;
            rectRadiusFirst = center_y - firstProgressWidth / 2;
        } else {
            rectRadius = center_x - maxProgressWidth / 2;
            rectRadiusFirst = center_x - firstProgressWidth / 2;
        }

        this.maxRectF.left = center_x - rectRadius + errorWidth;
        this.maxRectF.right = center_x + rectRadius - errorWidth;
        this.maxRectF.top = center_y - rectRadius + errorWidth;
        this.maxRectF.bottom = center_y + rectRadius - errorWidth;

        this.firstRectF.left = center_x - rectRadiusFirst + firstError;
        this.firstRectF.right = center_x + rectRadiusFirst - firstError;
        this.firstRectF.top = center_y - rectRadiusFirst + firstError;
        this.firstRectF.bottom = center_y + rectRadiusFirst - firstError;

        // Moves each side of the arc's box inward by firstProgressWidth minus dotDiameter. With
        // both at their 10 dp defaults, the shadow follows the arc exactly.
        this.shadowRectF.left = firstRectF.left + this.firstProgressWidth - dotDiameter;
        this.shadowRectF.right = firstRectF.right - this.firstProgressWidth + dotDiameter;
        this.shadowRectF.top = firstRectF.top + this.firstProgressWidth - dotDiameter;
        this.shadowRectF.bottom = firstRectF.bottom - this.firstProgressWidth + dotDiameter;

        /*
         *  画最大进度刻度和第一进度刻度
         */
        canvas.drawArc(maxRectF, 0, 360, false, maxProgressPaint);

        // Float division keeps fractions: 33 gives 118.8 degrees.
        float currentSweepAngle = firstProgress * 360 / (float) maxProgress;

        // 开启阴影 (x正坐标为向右)
        shadowPaint.setShadowLayer(20.0f, -5.0f, 5.0f, firstProgressColor);

        // The shadow is drawn first so the coloured arc covers it; -90 starts the sweep at twelve
        // o'clock.
        canvas.drawArc(shadowRectF, -90, currentSweepAngle, false, shadowPaint);

        canvas.drawArc(firstRectF, -90, currentSweepAngle, false, firstProgressPaint);

        // 达成小圆球位置
        final float dotX = (float) (center_x + rectRadiusFirst *
                Math.sin((float) (currentSweepAngle * Math.PI / 180)));

        // Together with dotX, puts the dot at the arc's end on the progress ring: at 25
        // progress the angle is 90 degrees, giving x = center_x + rectRadiusFirst and y =
        // center_y.
        final float dotY = (float) (center_y - rectRadiusFirst *
                Math.cos((float) (currentSweepAngle * Math.PI / 180)));

        // The dot's radius is half of dotDiameter, centred on the arc's end point computed above.
        if (canDisplayDot) {
            canvas.drawCircle(dotX, dotY, dotDiameter * 0.5f, dotPaint);
        }

        /*
         * 画圆环文字
         */
        int dialTextHeight = getWidth() / 2;

        String firstTextProgress = firstProgress + "";

        // A new Paint is built on every draw; every setting is a fixed value except the colour.
        textPaint = new Paint();
        textPaint.setPathEffect(null);
        // 去矩齿
        textPaint.setAntiAlias(true);
        // 设置画笔粗细
        textPaint.setStrokeWidth(10);
        // 设置字体大小
        textPaint.setTextSize(144);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(firstProgressColor);
        // 64 is the size in effect, and the text below is measured and positioned with it.
        textPaint.setTextSize(64);

        float textWidth = textPaint.measureText(firstTextProgress);
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        // Full line height from top to descent, rounded up, plus 2 px. A quarter of it moves the
        // baseline below the centre so the digits sit roughly centred.
        int texrHeight = (int) Math.ceil(fm.descent - fm.top) + 2;

        // The number is centred on half the view's full width, not the padded centre. The percent
        // sign starts where the number ends, with its baseline 10 px above the centre so it sits
        // raised. Example: a 400 px wide view and a 70 px wide number put the number at x = 165
        // and the sign at x = 235.
        if (canDisplayText) {
            canvas.drawText(
                    firstTextProgress,
                    dialTextHeight - textWidth * 0.5f,
                    center_y + texrHeight / 4.0f,
                    textPaint
            );
            canvas.drawText(
                    "%",
                    dialTextHeight - textWidth * 0.5f + textWidth,
                    center_y - 10,
                    textPaint
            );
        }
    }


    /**
     * Takes dp. In onDraw, both the dot's size and the shadow box derive from dotDiameter.
     */
    public void setDotDiameter(float diameter) {
        this.dotDiameter = dp2Px(diameter);
        dotPaint.setStrokeWidth(dotDiameter);
        invalidate();
    }

    /**
     * Nothing is redrawn here; the new colour shows on the next redraw.
     */
    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
        dotPaint.setColor(dotColor);
    }

    public void setMaxProgressColor(int maxProgressColor) {
        this.maxProgressColor = maxProgressColor;
        maxProgressPaint.setColor(maxProgressColor);
    }

    /**
     * The shadow paint keeps this colour at alpha 150 of 255. onDraw also uses the colour for the
     * shadow layer and the text. No redraw is requested.
     */
    public void setFirstProgressColor(int firstProgressColor) {
        this.firstProgressColor = firstProgressColor;
        firstProgressPaint.setColor(firstProgressColor);
        shadowPaint.setColor(firstProgressColor);
        shadowPaint.setAlpha(150);
    }

    public int getFirstProgressColor() {
        return firstProgressColor;
    }

    public int getFirstProgress() {
        return firstProgress;
    }

    /**
     * Clamps the value into 0..100 before storing it, e.g. 130 becomes 100 and -5 becomes 0.
     */
    public void setFirstProgress(int firstProgress) {
        if (firstProgress > maxProgress) {
            firstProgress = maxProgress;
        } else if (firstProgress < 0) {
            firstProgress = 0;
        }
        this.firstProgress = firstProgress;
        invalidate();
    }

    /**
     * Posts 1, 2, ... firstProgress from a new thread, so the last value shown is
     * firstProgress. Zero or negative values post nothing; values above 100 are clamped by the
     * handler.
     */
    public void setFirstProgress(int firstProgress, long delayMillis) {
        // Each call starts its own thread.
        ProgressThread progressThread = new ProgressThread(firstProgress, whatFirstProgress, delayMillis);
        progressThread.start();
    }

    public float getMaxProgressWidth() {
        return maxProgressWidth;
    }

    public void setCanDisplayDot(boolean canDisplayDot) {
        this.canDisplayDot = canDisplayDot;
        invalidate();
    }

    public void setCanDisplayText(boolean canDisplayText) {
        this.canDisplayText = canDisplayText;
        invalidate();
    }

    /**
     * Width in dp, converted with dp2Px.
     */
    public void setMaxProgressWidth(float width) {
        this.maxProgressWidth = dp2Px(width);
        maxProgressPaint.setStrokeWidth(maxProgressWidth);
        invalidate();
    }

    public float getFirstProgressWidth() {
        return firstProgressWidth;
    }

    public void setFirstProgressWidth(float width) {
        this.firstProgressWidth = dp2Px(width);
        firstProgressPaint.setStrokeWidth(firstProgressWidth);
        invalidate();
    }

    /**
     * The only place the shadow paint gets a stroke width.
     */
    public void setShadowWidth(float width) {
        this.shadowWidth = dp2Px(width);
        shadowPaint.setStrokeWidth(shadowWidth);
        invalidate();
    }

    /**
     * Keeps width and height current for onDraw when the size changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    /**
     * Example: 10 dp at density 3.0 gives 30 px.
     */
    private float dp2Px(float inDp) {
        return inDp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * ran initView.
     */
    private final class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case whatFirstProgress:
                    // Clamped the same way as in setFirstProgress(int), then stored and redrawn.
                    int realProgress = msg.arg1;
                    if (realProgress > maxProgress) {
                        realProgress = maxProgress;
                    } else if (realProgress < 0) {
                        realProgress = 0;
                    }
                    firstProgress = realProgress;
                    invalidate();
                    break;
            }
        }
    }


    private final class ProgressThread extends Thread {

        private int progress;

        private int what;

        private long delayMillis;

        public ProgressThread(int progress, int what, long delayMillis) {
            this.progress = progress;
            this.what = what;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            // Each step sleeps delayMillis / progress ms using integer division: 50 steps over
            // 1000 ms sleep 20 ms each, while 200 steps over 100 ms sleep 0. A progress of 0 or
            // less skips the loop, so no division by zero occurs.
            for (int i = 0; i < progress; i++) {
                // A pooled message; arg1 carries the step value, from 1 up to progress.
                Message message = Message.obtain();
                message.arg1 = i + 1;
                message.what = what;
                progressHandler.sendMessage(message);
                SystemClock.sleep(delayMillis / progress);
            }
        }

    }


}
