// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), written for this project. The push service can't be had here:
// settings are kept locally, and a notification is an Intent the app or a test sends (see JPushMessageReceiver).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
