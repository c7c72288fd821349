/*
 * Runs a payment in two phases. pay asks the server to prepare an order through prepared_pay,
 * keeps the returned id and no, and passes create_data to the Alipay or WeChat helper chosen by
 * the paymentmethod entry. When Alipay reports success or a waiting state, checkPayResult polls
 * check_pay_result once a second with that no. Polling stops when the server gives status 0 or 1
 * or an error, and the listener is then told the result. One shared instance is kept in a static
 * field set by init.
 */
package cn.net.cyratix.study.units.user_transaction.viewmodel;

import android.util.Log;

import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.pdu.base.ApiErrorResult;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.alipay.AlipayHelper;
import cn.net.cyratix.study.utils.alipay.PayResult;
import cn.net.cyratix.study.wxapi.WechatPayBean;
import cn.net.cyratix.study.wxapi.WechatPayHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PayingHelper {

    /**
     * Stays null until init runs, so getInstance returns null before then; each init replaces the
     * previous instance.
     */
    private static PayingHelper helper;
    private BaseActivity activity;
    private AlipayHelper alipayHelper;
    private WechatPayHelper wechatPayHelper;
    private OnPayCompleteListener onPayCompleteListener;
    /**
     * Order number from the last prepared_pay reply; every poll request sends it.
     */
    String no;
    String id;
    /**
     * The current polling subscription, replaced each time checkPayResult runs; unsubscribe works
     * on it.
     */
    public Subscriber subscriber;

    public PayingHelper(final BaseActivity activity) {

        this.activity = activity;
        alipayHelper = new AlipayHelper(activity);
        wechatPayHelper = new WechatPayHelper(activity);
        // Success and waiting both start polling, so the server's check_pay_result status, not the
        // SDK result, decides what the listener hears; cancel leaves the loading indicator alone
        // and calls no listener.
        alipayHelper.setListener(new AlipayHelper.OnAlipayListener() {
            @Override
            public void onSuccess(PayResult alipayResult) {
                checkPayResult();
            }

            @Override
            public void onWait(PayResult alipayResult) {
                checkPayResult();
            }

            @Override
            public void onCancel(PayResult alipayResult) {
            }
        });
    }

    public static void init(final BaseActivity activity) {
        helper = new PayingHelper(activity);
    }

    public static PayingHelper getInstance() {
        return helper;
    }

    public PayingHelper setPayCompleteListener(OnPayCompleteListener payCompleteListener) {
        onPayCompleteListener = payCompleteListener;
        return this;
    }

    /**
     * Expects param to contain paymentmethod; for a value other than alipay or weixin the reply is
     * consumed and nothing further happens.
     */
    public void pay(final Map<String, Object> param) {

        activity.loading.start();
        activity.doApi("user_transaction/prepared_pay", JSON.toJSONString(param), new ApiErrorResult() {
            @Override
            public void onSuccess(String data) {
                // The indicator is finished before handing off to the payment SDK; checkPayResult
                // starts it again later.
                activity.loading.finish();
                Log.e("ok", "prepared_pay = " + data);
                JSONObject json = JsonUtil.toJSONObject(data);
                id = JsonUtil.getJsonData(json, "rt.d.id");
                no = JsonUtil.getJsonData(json, "rt.d.no");
                String createData = JsonUtil.getJsonData(json, "rt.d.create_data");
                switch (param.get("paymentmethod").toString()) {
                    case "alipay":
                        alipayHelper.pay(createData);
                        break;
                    case "weixin":
                        WechatPayBean wechatPayInfo = JsonUtil.toJSONObject(createData, WechatPayBean.class);
                        wechatPayHelper.start(wechatPayInfo);
                        break;
                }
            }

            @Override
            public void onError(String errorInfo) {
                activity.loading.finish();
            }
        });
    }

    public void checkPayResult() {
        activity.loading.start();
        // Ticks 0, 1, 2 and so on every 1000 ms, and each tick is delivered on the main thread.
        // Each tick sends one request without waiting for the previous reply, so several requests
        // can be in flight at once.
        Observable.interval(1000, TimeUnit.MILLISECONDS)//每隔一秒查询一次支付结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber = new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                        Map<String, String> param = new HashMap<>();
                        param.put("no", no);
                        activity.doApi("user_transaction/check_pay_result", JSON.toJSONString(param), new ApiErrorResult() {
                            @Override
                            public void onSuccess(String data) {
                                // A reply arriving after polling has stopped is ignored, so the
                                // listener hears at most one result per subscription.
                                if (isUnsubscribed())
                                    return;
                                // If status is missing or not a number it stays 0, which ends
                                // polling as a failure.
                                int status = 0;
                                try {
                                    status = Integer.parseInt(JsonUtil.getJsonData(data, "rt.d.status"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Status 1 reports success and 0 reports failure, both with
                                // rt.d.data; any other value, for example 2, keeps polling on the
                                // next tick.
                                if (status == 0 || status == 1) {
                                    activity.loading.finish();
                                    unsubscribe();
                                    if (onPayCompleteListener != null)
                                        onPayCompleteListener.onComplete(status == 1, JsonUtil.getJsonData(data, "rt.d.data"));
                                }
                            }

                            @Override
                            public void onError(String errorInfo) {
                                // Any request error also ends polling and goes to the listener's
                                // onError.
                                if (isUnsubscribed())
                                    return;
                                activity.loading.finish();
                                unsubscribe();
                                if (onPayCompleteListener != null)
                                    onPayCompleteListener.onError(errorInfo);
                            }
                        });
                    }
                });
    }

    /**
     * Does nothing when no poll has started or it has already stopped.
     */
    public void unsubscribe() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    public interface OnPayCompleteListener {
        void onComplete(boolean isSuccess, String data);

        void onError(String errorInfo);
    }

}
