/*
 * Draws a row of starCount star cells, each 2*starSize wide and starSize high, and fills the rated
 * part by painting rectangles with a shader built from the filled-star bitmap. Touches map the x
 * position to a mark. setStarMark rounds the mark, notifies the listener and redraws. Attributes
 * are read by index from R.styleable.RatingBar.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.net.cyratix.study.R;

public class StarBar extends View {
    /**
     * Cell height; every star cell is twice this wide.
     */
    private int starSize;//星星大小
    private int starDistance = 0;//星星间距
    private int starCount = 5;//星星数量
    private Drawable starEmptyDrawable;//空星星的drawable
    private Bitmap starFillBitmap;//实心星星Bitmap
    private Paint paint;//画笔
    /**
     * Mark in stars, for example 3.5 means three full stars and half of the fourth.
     */
    private float starMark = 0;//评分
    private boolean integerMark = false;//是否为完整的星。false为可以是半星
    private boolean isCanChange = true;//是否可以改变
    private OnStarChangeListener onStarChangeListener;//星星改变的监听

    /**
     * Without attributes, init is not run and both star images stay null, so onDraw returns early
     * and nothing is drawn.
     */
    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);

        // 属性下标对应 R.styleable.RatingBar 中的顺序
        starDistance = (int) typedArray.getDimension(3, 0);
        starSize = (int) typedArray.getDimension(6, 20);
        starCount = typedArray.getInteger(2, 5);
        starEmptyDrawable = typedArray.getDrawable(4);
        // Must come after starSize is read, because the bitmap is rendered at 2*starSize by
        // starSize.
        starFillBitmap = drawableToBitmap(typedArray.getDrawable(5));

        //设置默认属性
        integerMark = typedArray.getBoolean(0, false);
        isCanChange = typedArray.getBoolean(1, true);

        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        setClickable(true);

        paint = new Paint();
        paint.setAntiAlias(true);

        if (starFillBitmap != null) {
            // The shader maps the bitmap from the canvas origin, so after onDraw translates the
            // canvas, each drawRect shows one star cell. CLAMP stretches the edge pixels beyond
            // the bitmap.
            BitmapShader mShader = new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(mShader);
        }
    }

    /**
     * 设置评分的时候是否都是整颗星，默认可以是半颗星
     *
     * @param integerMark
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * 设置星星是否可以改变，默认可以
     *
     * @param canChange
     */
    public void setCanChange(boolean canChange) {
        isCanChange = canChange;
    }

    /**
     * 设置评分
     *
     * @param starMark
     */
    public void setStarMark(float starMark) {
        if (integerMark) {
            // Whole-star mode rounds up, for example 2.1 becomes 3.
            this.starMark = (int) Math.ceil(starMark);
        } else {
            //取小数点一位
            this.starMark = (float) Math.round(starMark * 10) * 1 / 10;
        }

        // The listener is called on every set, including each touch move, even when the mark has
        // not changed.
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(this.starMark);
        }

        invalidate();

    }

    /**
     * 设置评分
     *
     * @param starMark
     */
    public void setStarMark(double starMark) {
        // Same rounding as the float overload, applied to a double.
        if (integerMark) {
            this.starMark = (int) Math.ceil(starMark);
        } else {
            //取小数点一位
            this.starMark = (float) Math.round(starMark * 10) * 1 / 10;
        }

        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(this.starMark);
        }

        invalidate();

    }

    /**
     * 获取评分
     *
     * @return
     */
    public float getStarMark() {
        return starMark;
    }

    public int getIntStarMark() {
        // Truncates, so 3.5 gives 3.
        return (int) starMark;
    }

    /**
     * 设置星星改变监听
     *
     * @param onStarChangeListener
     */
    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs. For example, starSize 20, five stars and spacing 10 give
        // 40*5+10*4 = 240 by 20.
        int startX = starSize * 2;
        int startY = starSize;
        setMeasuredDimension(startX * starCount + starDistance * (starCount - 1), startY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (starFillBitmap == null || starEmptyDrawable == null) {
            return;
        }

        for (int i = 0; i < starCount; i++) {
            // Cell i starts at i*(starDistance+2*starSize).
            starEmptyDrawable.setBounds(i * (starDistance + starSize * 2), 0, i * (starDistance + starSize * 2) + starSize * 2, starSize);//放置空星
            starEmptyDrawable.draw(canvas);
        }

        // A mark of exactly 1 goes to the else branch, which draws one full-width star.
        if (starMark > 1) {//大于一颗星的

            canvas.drawRect(0, 0, starSize * 2, starSize, paint);//劫取实心星

            // For an integer mark the first star is drawn above, and the loop adds mark-1 more;
            // mark 3 adds two.
            if (starMark - (int) starMark == 0) {//是整数
                for (int i = 1; i < starMark; i++) {
                    canvas.translate(starDistance + starSize * 2, 0);//平移Canvas
                    canvas.drawRect(0, 0, starSize * 2, starSize, paint);//劫取实心星

                }
            } else {
                // For 3.5 the loop runs for i=1 and 2, giving stars 2 and 3. The lines after it
                // then draw half of star 4. For 1.5 the loop does not run.
                for (int i = 1; i < starMark - 1; i++) {
                    canvas.translate(starDistance + starSize * 2, 0);//平移Canvas
                    canvas.drawRect(0, 0, starSize * 2, starSize, paint);//劫取实心星

                }

                canvas.translate(starDistance + starSize * 2, 0);//平移Canvas
                // The fractional width is rounded to a tenth of a star cell.
                canvas.drawRect(0, 0, starSize * 2 * ((float) Math.round((starMark - (int) starMark) * 10) * 1 / 10), starSize, paint);

            }

        } else {//一颗星
            // Draws a partial first star; a mark of 0 draws a zero-width rectangle.
            canvas.drawRect(0, 0, starSize * 2 * starMark, starSize, paint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isCanChange) {
            // Clamps x into [0, measured width] so drags outside the view give 0 or the full mark.
            int starMarkTemp = (int) (event.getX());

            if (starMarkTemp < 0) {
                starMarkTemp = 0;
            }

            if (starMarkTemp > getMeasuredWidth()) {
                starMarkTemp = getMeasuredWidth();
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Divides x by the width per star, which includes a share of the spacing.
                    // Width 240 with five stars gives 48, so x=120 becomes 2.5.
                    setStarMark(starMarkTemp * 1.0f / (getMeasuredWidth() * 1.0f / starCount));
                    break;
                case MotionEvent.ACTION_MOVE:
                    setStarMark(starMarkTemp * 1.0f / (getMeasuredWidth() * 1.0f / starCount));
                    break;
            }

            invalidate();
        }

        // The view is clickable, so the superclass consumes the gesture and keeps delivering move
        // events.
        return super.onTouchEvent(event);
    }

    /**
     * Drawable转换成一个Bitmap
     *
     * @param drawable drawable对象
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }

        // createBitmap rejects a zero or negative size, so starSize must be positive when a fill
        // drawable is set.
        Bitmap bitmap = Bitmap.createBitmap(starSize * 2, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize * 2, starSize);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * 星星改变事件
     */
    public interface OnStarChangeListener {
        /**
         * Receives the mark after rounding.
         */
        void onStarChange(float mark);
    }
}
