/*
 * Shows short toasts through one static Toast, made on the first call with the app context and
 * later reused by replacing its text before showing.
 */
package cn.net.cyratix.study.pdu.widget;

import android.widget.Toast;

import cn.net.cyratix.study.App;

public class Alert {

    private static Toast toast;

    public static void open(String message) {
        open(message, "");
    }

    public static void open(String message, String type) {
        if (toast == null) {
            toast = Toast.makeText(App.Companion.getContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
