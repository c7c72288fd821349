/*
 * TextView that shows a clock counting either down from a millisecond value or up from a start
 * value. A java.util.Timer ticks once a second on a background thread: each tick changes `times`
 * by 1000 and posts the formatted text to a Handler, which sets it on the UI thread. The pause
 * flag makes ticks do nothing without stopping the timer. Every start call first cancels any
 * existing timer and creates a new timer and task. Detaching cancels the timer; reattaching
 * restarts it in the same direction, with the same time and pause state.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.net.cyratix.study.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 *     desc   : 带有时间性质的TextView
 * </pre>
 */
public class TimeRunTextView extends TextView {
    /**
     * Format keys passed to StringUtils.longTimeToString.
     */
    public static final String DHMS = "dhms";//天、小时、分钟、秒
    public static final String HMS = "hms";//小时，分钟，秒类型

    private Timer timer = null;
    private OnTimeViewListener timeViewListener;
    /**
     * Milliseconds: time left when counting down, elapsed time when counting up. The timer thread
     * writes it and the handler reads it.
     */
    private long times = 0;//倒计时的时间
    private TimerTask timerTask = null;
    private String tips = "";//倒计时后面的提示
    private String type = HMS;//倒计时类型
    private boolean pause = true;

    private OnTimeRunningListener onTimeRunningListener;

    private boolean countingUp = false;//当前是否为正计时
    /**
     * Set on detach when a timer existed, so onAttachedToWindow knows to restart.
     */
    private boolean resumeOnAttach = false;//重新附加到窗口时是否继续计时

    public TimeRunTextView() {
        super(null);
    }

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRunTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置时间计数监听
     *
     * @param timeViewListener
     */
    public void setTimeViewListener(OnTimeViewListener timeViewListener) {
        this.timeViewListener = timeViewListener;
    }

    /**
     * 倒计时时间
     *
     * @param time 毫秒
     * @param type 类型
     * @param tips 倒计时后面的内容提示
     */
    public void countdown(long time, String type, String tips) {
        this.tips = tips;
        this.type = type;
        countdown(time, false);
    }

    /**
     * 倒计时时间
     *
     * @param time 毫秒
     * @param tips 倒计时后面的内容提示
     */
    public void countdown(long time, String tips) {
        this.tips = tips;
        countdown(time, false);
    }

    /**
     * 倒计时时间 默认类型
     *
     * @param time 毫秒
     */
    public void countdown(long time) {
        countdown(time, false);
    }

    /**
     * 倒计时时间 默认类型
     *
     * @param time  毫秒
     * @param pause 布尔类型（true：暂停，false：开始）
     */
    public void countdown(long time, boolean pause) {
        this.pause = pause;
        countingUp = false;
        // Shows the starting value at once, before the first tick.
        String timeString = StringUtils.longTimeToString(type, time);
        setText(timeString + tips);
        // Cancels and nulls the previous timer and task, so the null checks below always create
        // fresh ones; a cancelled Timer or TimerTask cannot be scheduled again.
        initTime();

        if (timer == null) {
            timer = new Timer();
        }

        times = time;
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!TimeRunTextView.this.pause) {
                        // The first tick runs immediately, so 5000 ms shows 5000, then 4000 right
                        // away. The tick after the display reaches 0 calls stop(), which runs
                        // onTimeEnd on the timer thread.
                        if (times > 0) {
                            countdownTime();
                        } else {
                            stop();
                        }
                    }
                }
            };
        }

        // No initial delay, then a period of 1000 ms.
        timer.schedule(timerTask, 0, 1000);
        if (timeViewListener != null) {
            timeViewListener.onTimeStart();
        }
    }

    /**
     * 开始计时
     *
     * @param tips 计时后面的内容提示
     */
    public void startTime(String tips) {
        this.tips = tips;
        startTime(false, 0);
    }

    /**
     * 开始计时
     */
    public void startTime() {
        startTime(false, 0);
    }

    /**
     * 开始计时
     *
     * @param pause     布尔类型（true：暂停，false：开始）
     * @param startTime 计时起点（时间改变：计数改变）
     */
    public void startTime(boolean pause, final long startTime) {
        this.pause = pause;
        countingUp = true;
        // Shows zero even when startTime is not zero; the immediate first tick then shows
        // startTime+1000.
        setText(StringUtils.longTimeToString(type, 0) + tips);

        initTime();

        if (timer == null) {
            timer = new Timer();
        }

        times = startTime;
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!TimeRunTextView.this.pause) {
                        timing();
                    }
                }
            };
        }

        timer.schedule(timerTask, 0, 1000);
        if (timeViewListener != null) {
            timeViewListener.onTimeStart();
        }
    }

    /**
     * 暂停计时 未关闭定时器
     */
    public void pause() {
        // Only the flag changes; the timer keeps firing and skips ticks.
        pause = true;
    }

    /**
     * 开始计时 暂停后使用
     */
    public void start() {
        pause = false;
    }

    /**
     * 取消计时 未停止监听
     */
    public void cancle() {
        // Unlike stop(), this does not call onTimeEnd.
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止计时 会停止定时器 再使用需重新调用
     */
    public void stop() {
        // Also reached from the countdown task on the timer thread when times reaches 0.
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }

        if (timeViewListener != null) {
            timeViewListener.onTimeEnd();
        }
    }

    private void initTime() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    private void countdownTime() {
        // Can reach exactly 0, and the next tick then stops the timer.
        times -= 1000;
        Message message = Message.obtain();
        message.obj = StringUtils.longTimeToString(type, times) + tips;
        // The text must be set on the handler's thread, not the timer thread.
        handler.sendMessage(message);
    }

    private void timing() {
        times += 1000;
        Message message = Message.obtain();
        message.obj = StringUtils.longTimeToString(type, times) + tips;
        handler.sendMessage(message);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. onRunning
     * reads `times` when the message is handled, so the value may already be a tick ahead.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String tmp = (String) msg.obj;
            setText(tmp);

            if (onTimeRunningListener != null) {
                onTimeRunningListener.onRunning(times);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            // The listener is removed during the restart so that resuming does not fire
            // onTimeStart again.
            OnTimeViewListener listener = timeViewListener;
            timeViewListener = null;
            if (countingUp) {
                startTime(pause, times);
            } else {
                countdown(times, pause);
            }
            timeViewListener = listener;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // True for a running or paused timer, false after stop() or cancle().
        resumeOnAttach = timer != null;
        cancle();
        // Drops text updates still queued from ticks before detaching.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setOnTimeRunningListener(OnTimeRunningListener onTimeRunningListener) {
        this.onTimeRunningListener = onTimeRunningListener;
    }

    /**
     * 时间计数监听
     */
    public interface OnTimeViewListener {
        /**
         * 开始
         */
        public void onTimeStart();

        /**
         * 结束
         */
        public void onTimeEnd();
    }

    public interface OnTimeRunningListener {
        /**
         * Called after each tick with `times` in milliseconds.
         */
        public void onRunning(long time);
    }
}
