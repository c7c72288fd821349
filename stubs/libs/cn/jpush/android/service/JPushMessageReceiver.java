// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), written for this project. The push service can't be had here:
// settings are kept locally, and a notification is an Intent the app or a test sends (see JPushMessageReceiver).
// A notification arrives as a broadcast to the app's receiver with action JPushInterface.ACTION_NOTIFICATION_RECEIVED
// or ACTION_NOTIFICATION_OPENED and the String extras EXTRA_NOTIFICATION_TITLE, EXTRA_ALERT and EXTRA_EXTRA (JSON);
// nothing is dispatched while push is stopped.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.isPushStopped(context)) {
            return;
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            onNotifyMessageArrived(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
