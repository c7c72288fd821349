/*
 * Switches an activity's status bar content between dark and light. It tries two vendor-specific
 * hooks through reflection and then the standard light-status-bar flag. All three steps run on
 * every call in a fixed order. Each vendor hook swallows every exception, so on a device lacking
 * its fields or classes it simply does nothing. Passing dark=true asks for dark icons and text.
 */
package cn.net.cyratix.study.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarDarkUtil {

    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        setMIUIStatusBarFont(activity, dark);
        setMeizuStatusBarFont(activity, dark);
        setDefaultStatusBarFont(activity, dark);
    }

    /**
     * Reads a flag bit and a flags int from the window's layout params through reflection, sets or
     * clears that bit, and writes the params back.
     */
    private static void setMeizuStatusBarFont(Activity activity, boolean dark) {

        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so it is read with a null receiver.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The modified params take effect only once they are handed back to the window.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Looks the layout params class up by name and calls setExtraFlags(value, mask) on the window.
     * Both branches pass the dark-mode flag as the second argument, with the flag or 0 as the
     * first.
     */
    private static void setMIUIStatusBarFont(Activity activity, boolean dark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
        }
    }

    /**
     * On API 23 and above, sets or clears only the light-status-bar bit, so the other visibility
     * flags on the decor view are kept; below 23 nothing happens.
     */
    private static void setDefaultStatusBarFont(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            if (dark) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
