/*
 * Handles push notification events: arrivals are only logged, and opening a notification launches
 * MainPage with the notification's cmd extra.
 */
package cn.net.cyratix.study.utils.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.net.cyratix.study.container.MainPage;
import cn.net.cyratix.study.utils.JsonUtil;

import com.orhanobut.logger.Logger;

public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Logger.d(notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

        String cmd = JsonUtil.getJsonData(notificationMessage.notificationExtras, "cmd");

        Intent i = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity, and
        // starting an activity from it without this flag throws.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(context, MainPage.class);
        i.putExtra("cmd", cmd);

        context.startActivity(i);
    }
}
