package cn.net.dratelix.pdu;

/**
 * Settings read by Dp and Cmd. Dp only opens its database for a package listed here.
 */
public class AppConfig {
    public static final String TAG = "Pdu";
    public static boolean enabled = true;
    public static String[] allowedPackages = {"cn.net.cyratix.study"};
}
