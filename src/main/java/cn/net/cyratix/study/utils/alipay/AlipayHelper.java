/*
 * Runs an Alipay payment off the main thread and reports the outcome to a listener. pay starts a
 * worker thread that calls PayTask.pay with the order string, then posts the raw result string to
 * mHandler. mHandler parses it into a PayResult and calls one of three listener methods based on
 * its status. Set the listener before the result arrives; with none set, the result is dropped.
 */
package cn.net.cyratix.study.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AlipayHelper {
    private static final int SDK_PAY_FLAG = 10001;

    public OnAlipayListener mListener;

    private Activity mActivity;

    public AlipayHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs
     * this helper, and the listener methods run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (mListener != null) {
                            mListener.onSuccess(payResult);
                        }
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        if (mListener != null) {
                            mListener.onWait(payResult);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onCancel(payResult);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface OnAlipayListener{
        void onSuccess(PayResult payResult);
        void onWait(PayResult payResult);
        void onCancel(PayResult payResult);
    }

    public void pay(final String payInfo){
        Runnable payRunnable = () -> {
            // With no activity the thread ends without posting a message, so no listener method is
            // called.
            if(mActivity == null) return;

            PayTask alipay = new PayTask(mActivity);
            String result = alipay.pay(payInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns this so calls chain, as in new AlipayHelper(activity).setListener(l).pay(info).
     */
    public AlipayHelper setListener(OnAlipayListener l){
        this.mListener = l;
        return this;
    }
}
