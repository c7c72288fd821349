/*
 * Freehand drawing view: each touch gesture becomes one Path appended to a list that onDraw paints
 * in order with a single shared Paint. Undo moves the newest path onto a second list and redo
 * moves it back. Starting a new stroke or clearing empties that second list, so redo only replays
 * strokes undone since the last new drawing.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.net.cyratix.study.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawView extends View {

    private Paint mPaint = null;
    private Path path;
    private float preX, preY;
    /**
     * Strokes in drawing order; the last entry is the one undo removes.
     */
    private List<Path> mPathList = new ArrayList<>();
    /**
     * Undone strokes, newest at the end; emptied by a new stroke or by clear.
     */
    private List<Path> mRecycleList = new ArrayList<>();

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setColor(Color.parseColor("#000000"));       //画笔颜色默认为黑色
        mPaint.setStyle(Paint.Style.STROKE);                    //画笔风格为笔迹
        mPaint.setStrokeWidth(DisplayUtil.dip2px(context,2));    //笔迹宽度
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                mPathList.add(path);
                // A new stroke ends the redo history, so the undone paths are dropped here.
                mRecycleList.clear();
                preX = x;
                preY = y;
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - preX);
                float dy = Math.abs(y - preY);
                // Moves under 2 px on both axes are skipped, and preX/preY stay put until the
                // finger travels far enough.
                if (dx >= 2 || dy >= 2) {
                    // The previous point is the control point and the midpoint is the end: moving
                    // from (10,10) to (14,10) ends the curve at (12,10), which smooths the joins
                    // between touch samples.
                    path.quadTo(preX, preY, (x + preX) / 2, (y + preY) / 2);
                    preX = x;
                    preY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Finishes the stroke at the lift point, covering the half segment that the last
                // quadTo left out.
                path.lineTo(x, y);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Path path : mPathList) {
            canvas.drawPath(path, mPaint);
        }
    }

    public boolean canUndo() {
        return mPathList.size() > 0;
    }

    public boolean canRedo() {
        return mRecycleList.size() > 0;
    }

    public void undo() {
        if (canUndo()) {
            // The newest stroke moves to the end of the redo list, so undo and redo run in stack
            // order.
            mRecycleList.add(mPathList.remove(mPathList.size() - 1));
            this.invalidate();
        }
    }

    public void redo() {
        if (canRedo()) {
            mPathList.add(mRecycleList.remove(mRecycleList.size() - 1));
            this.invalidate();
        }
    }

    public void clear() {
        mRecycleList.clear();
        if (canUndo()) {
            mPathList.clear();
            this.invalidate();
        }
    }

    /**
     * All strokes share this one Paint, so the change restyles every stored stroke at the next
     * redraw, not just later ones; no invalidate is made here.
     */
    public void setPaintWidth(int Width) {
        mPaint.setStrokeWidth(Width);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
    }
}
