// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), written for this project. The IM service can't be had
// here: groups live in this process with one member signed in, so no other member's messages arrive (the service
// does not hand a sender its own messages).
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    final Handler handler = new Handler(Looper.getMainLooper());
    private TIMUserConfig userConfig = new TIMUserConfig();
    String user;
    String nickname;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        user = identifier;
        handler.post(callBack::onSuccess);
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }

    void groupChanged() {
        TIMGroupEventListener l = userConfig.groupEventListener;
        if (l != null) {
            l.onGroupTipsEvent(new TIMGroupTipsElem());
        }
    }
}
