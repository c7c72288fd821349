// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), written for this project. The IM service can't be had
// here: groups live in this process, and a message sent to a group goes to every registered message listener.
// In this process an image's address is the sender's local file path.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;

public class TIMImageElem extends TIMElem {
    private String path;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLevel(int level) {
    }

    public ArrayList<TIMImage> getImageList() {
        return new ArrayList<>(Collections.singletonList(new TIMImage(path)));
    }
}
