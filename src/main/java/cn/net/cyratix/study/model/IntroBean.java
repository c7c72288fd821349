/*
 * Intro section given either as a URL or as inline HTML head and body; isUrl is true only when
 * mode is exactly "url".
 */
package cn.net.cyratix.study.model;

import android.text.TextUtils;

import java.io.Serializable;

public class IntroBean implements Serializable {
    public String name;
    public String mode;
    public String url;
    public Html html;

    public boolean isUrl() {
        return TextUtils.equals(mode, "url");
    }

    public static class Html implements Serializable {
        public String head;
        public String body_content;

    }
}
