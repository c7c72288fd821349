// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), written for this project. Sharing and sign-in
// services can't be had here: a share opens nothing and reports success, sign-in answers with a profile of this
// install (see UMShareAPI).
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
