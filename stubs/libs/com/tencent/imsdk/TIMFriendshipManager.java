// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), written for this project. The IM service can't be had
// here: groups live in this process, and a message sent to a group goes to every registered message listener.
package com.tencent.imsdk;

import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(Map<String, Object> profile, TIMCallBack callBack) {
        Object nick = profile.get("Tag_Profile_IM_Nick");
        if (nick != null) {
            TIMManager.getInstance().nickname = nick.toString();
        }
        TIMManager.getInstance().handler.post(callBack::onSuccess);
    }
}
