// Stand-in for Bugly (com.tencent.bugly:crashreport_upgrade), written for this project. The crash report and upgrade
// service can't be had here: init does nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
