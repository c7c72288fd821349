// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), written for this project. The IM service can't be had
// here: groups live in this process, and a message sent to a group goes to every registered message listener.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String senderNickname;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSenderNickname() {
        return senderNickname;
    }
}
