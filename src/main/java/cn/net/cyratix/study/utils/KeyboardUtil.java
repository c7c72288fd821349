/*
 * Hides the soft keyboard for an activity's focused view, and copies plain text to the clipboard.
 */
package cn.net.cyratix.study.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    public static void closeKeyboard(Activity activity) {
        // With a null activity or no focused view, nothing happens, because hiding needs the
        // focused view's window token.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void clip(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and replaces whatever primary clip was there before.
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
