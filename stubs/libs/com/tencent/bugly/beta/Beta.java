// Stand-in for Bugly's Beta (com.tencent.bugly:crashreport_upgrade), written for this project. The upgrade service
// can't be had here: a check always finds no new version (upgradeInfo stays null).
package com.tencent.bugly.beta;

public class Beta {
    public static boolean enableHotfix;
    public static Object upgradeInfo;

    public static void checkUpgrade() {
        upgradeInfo = null;
    }
}
