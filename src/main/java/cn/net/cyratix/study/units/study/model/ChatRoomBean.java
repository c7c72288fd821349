/*
 * Holds one chat-room message for display: its IM element type, text, optional image URL and
 * sender name.
 */
package cn.net.cyratix.study.units.study.model;

import com.tencent.imsdk.TIMElemType;

public class ChatRoomBean {
    public TIMElemType type;
    public String text;
    public Image image;
    public String name;

    public static class Image {
        public String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
