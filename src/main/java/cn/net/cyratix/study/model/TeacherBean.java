/*
 * Teacher record with name, photo, image, status, id and text fields such as intro, summary and
 * analysis, all as strings.
 */
package cn.net.cyratix.study.model;

public class TeacherBean {
    public String name;
    public String photo;
    public String title;
    public String img;
    public String status;
    public String id;
    public String subtitle;
    public String intro;
    public String summary;
    public String analysis;
    public String time;
}
