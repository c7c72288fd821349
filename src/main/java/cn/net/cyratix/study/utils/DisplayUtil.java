/*
 * Converts between dp and pixels using the display density, and reads the window size in pixels.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        return px2dip(context, (float) px);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
