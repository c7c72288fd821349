// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), written for this project. The push service can't be had here:
// settings are kept locally, and a notification is an Intent the app or a test sends (see JPushMessageReceiver).
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent
                + ", extras=" + notificationExtras + "}";
    }
}
