/*
 * Screen height in pixels from the system resources, so no Context is needed.
 */
package cn.net.cyratix.study.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
