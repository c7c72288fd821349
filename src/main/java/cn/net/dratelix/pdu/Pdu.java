package cn.net.dratelix.pdu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import cn.net.dratelix.pdu.cmd.Cmd;
import cn.net.dratelix.pdu.dp.Dp;

/**
 * Entry point of the framework: the data pools, the command runner, and the identity of this
 * client (app id and a per-install client code).
 */
public class Pdu {
    public static Dp dp;
    public static Cmd cmd;
    private static String appId;
    private static String unitPackage;
    private static String clientCode;

    public static void init(Context context, String appId, String unitPackage) {
        Pdu.appId = appId;
        Pdu.unitPackage = unitPackage;
        dp = Dp.getInstance(context.getApplicationContext());
        cmd = Cmd.getInstance();
    }

    public static String getAppId() {
        return appId;
    }

    /** Package that holds the units: unit "user_center" is class <package>.user_center.User_center. */
    public static String getUnitPackage() {
        return unitPackage;
    }

    public static synchronized String getClientCode(Context context) {
        if (clientCode == null) {
            SharedPreferences preferences = context.getSharedPreferences("pdu", Context.MODE_PRIVATE);
            clientCode = preferences.getString("clientcode", null);
            if (clientCode == null) {
                clientCode = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString("clientcode", clientCode).apply();
            }
        }
        return clientCode;
    }
}
