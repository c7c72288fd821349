// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), written for this project. The IM service can't be had
// here: groups live in this process; a sent message is answered as sent.
package com.tencent.imsdk;

public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (!TIMGroupManager.getInstance().isMember(peer)) {
            manager.handler.post(() -> callBack.onError(10007, "not a member of group " + peer));
            return;
        }
        msg.senderNickname = manager.nickname != null ? manager.nickname : manager.user;
        manager.handler.post(() -> callBack.onSuccess(msg));
    }
}
