/*
 * Runs a countdown on a verification-code TextView. While it ticks, the text shows the seconds
 * left, clicks are blocked and the disable color is used. On finish the retry label, clicking and
 * the focus color return. The default length is 60 s in 1 s steps.
 */
package cn.net.cyratix.study.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时的基本配置工具
 */
public class VerifyCodeTimerUtils extends CountDownTimer {

    private TextView mTextView;
    /**
     * Color ints applied on tick and on finish; both are 0 until setColor is called.
     */
    private int disable, focus;

    /**
     * @param millisInFuture    总时间
     * @param countDownInterval 间隔时间
     */
    public VerifyCodeTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    public VerifyCodeTimerUtils(TextView textView) {
        super(60000, 1000);
        this.mTextView = textView;
    }

    /**
     * Call before start(); returns this so the call can be chained.
     */
    public VerifyCodeTimerUtils setColor(int disable, int focus) {
        this.disable = disable;
        this.focus = focus;
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Adding 100 ms absorbs ticks that arrive slightly early: 58,950 ms gives 59,050 / 1000 =
        // 59, not 58. The clamp on the next line keeps the last tick from showing 0.
        long l = (millisUntilFinished + 100) / 1000;
        l = l < 1 ? 1 : l;
        mTextView.setText(l + "秒");
        mTextView.setTextColor(disable);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTextColor(focus);
    }
}
