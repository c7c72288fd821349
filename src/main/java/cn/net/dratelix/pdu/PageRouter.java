/*
 * Carries out parsed commands by reflection. openUnit builds a class name from the unit key,
 * creates that class and calls its open(String, Activity). The other calls find the Activity
 * behind the context and call a method of the same name on it, looked up through its class and
 * superclasses. A missing method, a missing class or a failing call is logged, not thrown.
 */
package cn.net.dratelix.pdu;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Method;

import cn.net.cyratix.study.pdu.utils.AtyManager;

/**
 * Carries out the commands that Cmd parsed. Units are found by name: "user_center" is the class
 * User_center in the package user_center below Pdu's unit package. The other methods call the
 * matching method of the current page (BaseUnitUi.back, closeUnit, openWidget, cmd_share, postApi).
 */
public class PageRouter {
    private static final String TAG = AppConfig.TAG + "-PageRouter";
    /**
     * Lookups match exact parameter types, so page methods must be declared with (Activity,
     * String, String).
     */
    private static final Class<?>[] PAGE_ARGS = {Activity.class, String.class, String.class};
    private static final Class<?>[] FUNCTION_ARGS = {Activity.class, String.class};
    private static PageRouter instance;

    public static synchronized PageRouter getInstance() {
        if (instance == null) {
            instance = new PageRouter();
        }
        return instance;
    }

    public void openUnit(Context ctx, String unitKey, String param) {
        // Example: key "user_center" under unit package p gives p.user_center.User_center.
        String name = Pdu.getUnitPackage() + "." + unitKey + "." + Character.toUpperCase(unitKey.charAt(0)) + unitKey.substring(1);
        try {
            Object unit = Class.forName(name).newInstance();
            invoke(unit, "open", new Class<?>[]{String.class, Activity.class}, param, activity(ctx));
        } catch (Exception e) {
            Log.e(TAG, "cannot open unit " + name, e);
        }
    }

    public void back(Context ctx, String action, String param) {
        Activity activity = activity(ctx);
        // The activity is both the method's target and its first argument.
        invoke(activity, "back", PAGE_ARGS, activity, action, param);
    }

    public void closeUnit(Context ctx, String unitKey, String param) {
        Activity activity = activity(ctx);
        invoke(activity, "closeUnit", PAGE_ARGS, activity, unitKey, param);
    }

    public void openWidget(Context ctx, String name, String param) {
        Activity activity = activity(ctx);
        invoke(activity, "openWidget", PAGE_ARGS, activity, name, param);
    }

    public void openPop(Context ctx, String name, String param) {
        Log.w(TAG, "no pop named " + name);
    }

    /** "share" runs cmd_share, "postApi" runs postApi; a "__n" suffix of the name is dropped. */
    public void doFunction(Context ctx, String function, String param) {
        // Example: "share__2" becomes "share", which is tried as cmd_share and then as share; a
        // name without "__" is kept whole.
        String name = function.contains("__") ? function.substring(0, function.indexOf("__")) : function;
        Activity activity = activity(ctx);
        // invoke reports a found method as done even when it throws, so the plain name is tried
        // only when no cmd_ method exists.
        if (!invoke(activity, "cmd_" + name, FUNCTION_ARGS, activity, param)) {
            invoke(activity, name, FUNCTION_ARGS, activity, param);
        }
    }

    private static Activity activity(Context ctx) {
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        // Falls back to AtyManager's current activity when no Activity wraps the context.
        return ctx instanceof Activity ? (Activity) ctx : AtyManager.getInstance().currentActivity();
    }

    private static boolean invoke(Object target, String name, Class<?>[] types, Object... args) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod also finds private methods but not inherited ones, which is
                // why the loop walks up the superclasses.
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                method.invoke(target, args);
                return true;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                Log.e(TAG, name + " failed", e);
                return true;
            }
        }
        Log.w(TAG, "no " + name + " on " + target);
        return false;
    }
}
