// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), written for this project. The IM service can't be had
// here: groups live in this process, and a message sent to a group goes to every registered message listener.
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
