/*
 * Profile holder for the exercise, tourist, icon, nickname, mobile, video and register values, all
 * strings.
 */
package cn.net.cyratix.study.model;

public class UserProfile {
    public String exercise;
    public String tourist;
    public String icon;
    public String nickname;
    public String mobile;
    public String video;
    public String register;
}
