// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), written for this project. Sharing and sign-in
// services can't be had here: a share opens nothing and reports success, sign-in answers with a profile of this
// install (see UMShareAPI).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Answers onComplete with openid (a per-install id kept in SharedPreferences), screen_name, profile_image_url. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", openid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("screen_name", "微信用户" + openid.substring(0, 4));
        data.put("profile_image_url", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, 2, data);
        });
    }
}
