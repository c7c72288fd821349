// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), written for this project. Sharing and sign-in
// services can't be had here: a share opens nothing and reports success, sign-in answers with a profile of this
// install (see UMShareAPI).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
