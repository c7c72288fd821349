/*
 * Turns vertical drags on a handle view into height changes of the `update` view, and turns short
 * touches into a click on `stackView`. Each move adds only the finger's change in raw Y since the
 * previous event. The new height is clamped between 100dp and the window height minus 300dp.
 */
package cn.net.cyratix.study.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.net.cyratix.study.utils.DisplayUtil;

public class StackViewTouchListener implements View.OnTouchListener {
    private View stackView;
    private View update;

    public StackViewTouchListener(View stackView, View update) {
        this.stackView = stackView;
        this.update = update;
    }

    private float dY;
    private float downY = 0;

    private boolean isClickState;
    /**
     * Raw-pixel distance from the down point within which the gesture still counts as a click.
     */
    private int clickLimitValue = 9;

    /**
     * Raw Y of the previous event, so each move resizes only by the step since the last event, not
     * since the press.
     */
    private int lastY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float rawY = event.getRawY();
        int y = (int) event.getRawY();

        int action = event.getAction(); // 把每一个触摸点的状态发给我们

        switch (action) {

            case MotionEvent.ACTION_DOWN: // 按下

                isClickState = true;
                downY = rawY;
                dY = stackView.getY() - event.getRawY();
                lastY = y;

                break;

            case MotionEvent.ACTION_CANCEL: // 取消

                if (isClickState) {
                    isClickState = false;
                }

                break;

            case MotionEvent.ACTION_UP: // 抬起

                if (isClickState) {
                    stackView.performClick();
                }

                break;

            case MotionEvent.ACTION_MOVE: // 移动
                int dy = y - lastY;

                // The condition requires isClickState, so once the finger passes 9 px it stays a
                // drag, even if it comes back near the start, and ACTION_UP then fires no click.
                if (Math.abs(rawY - downY) < clickLimitValue && isClickState) {
                    isClickState = true;
                } else {
                    isClickState = false;

                    ViewGroup.LayoutParams layoutParams = update.getLayoutParams();

                    // For example, a 400 px view with the finger moved down 15 px gives dy 15 and
                    // a new height of 415, if that lies within the bounds below.
                    int newHeight = update.getHeight() + dy;

                    if(newHeight < DisplayUtil.dip2px(v.getContext(),100)){
                        layoutParams.height = DisplayUtil.dip2px(v.getContext(),100);
                    }else if (newHeight > (DisplayUtil.getWindowHeight(v.getContext())- DisplayUtil.dip2px(v.getContext(),300))) {
                        layoutParams.height =(DisplayUtil.getWindowHeight(v.getContext())- DisplayUtil.dip2px(v.getContext(),300));
                    }else {
                        layoutParams.height =newHeight;
                    }

                    update.setLayoutParams(layoutParams);
                }
                // This is updated during the click phase too, so the first resize step uses only
                // the movement since the last event.
                lastY = y;
                break;
        }

        // Returning true consumes the whole gesture, so this listener keeps receiving move and up
        // events.
        return true;
    }

}
