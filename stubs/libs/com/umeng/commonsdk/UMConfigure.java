// Stand-in for the Umeng common SDK (com.umeng.umsdk:common), written for this project. The analytics service can't
// be had here: init does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
