/*
 * Share payload holding a title, image, URL and content, all as strings.
 */
package cn.net.cyratix.study.model;

public class ShareBean {
    public String title;
    public String img;
    public String url;
    public String content;
}
