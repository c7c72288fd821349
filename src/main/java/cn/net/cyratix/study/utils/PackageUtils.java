/*
 * Returns the package name of the given context's application.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;

public class PackageUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
