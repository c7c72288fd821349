package cn.net.cyratix.study.wxapi;

import android.app.Activity;

import cn.net.cyratix.study.event.WechatPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts a WeChat payment. The WeChat app and its SDK can't be had here, so every payment ends
 * unpaid at once: a WechatPayEvent(false) is posted, as the pay-result entry would post after a
 * cancel, and its subscribers ask the server for the (unpaid) result.
 */
public class WechatPayHelper {
    private final Activity activity;

    public WechatPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void start(WechatPayBean bean) {
        activity.runOnUiThread(() -> EventBus.getDefault().post(new WechatPayEvent(false)));
    }
}
