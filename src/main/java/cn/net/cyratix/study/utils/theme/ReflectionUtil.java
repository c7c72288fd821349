package cn.net.cyratix.study.utils.theme;

import android.content.Context;

public class ReflectionUtil {
    /** Entry name of a resource, e.g. "primary" for R.color.primary. */
    public static String getName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }
}
