// Stand-in for the Baidu location SDK (com.baidu.lbsyun:BaiduMapSDK_Location), written for this project. The
// location service can't be had here: a started client reports that no location is available (TypeServerError).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Runnable report = () -> {
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(new BDLocation(BDLocation.TypeServerError));
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
