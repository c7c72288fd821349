// Stand-in for the JCore SDK (cn.jiguang.sdk:jcore), written for this project: the data-collection consent is kept
// locally.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }
}
