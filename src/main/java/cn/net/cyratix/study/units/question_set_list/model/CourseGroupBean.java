/*
 * Holds a course group's id, name and sg_key string list.
 */
package cn.net.cyratix.study.units.question_set_list.model;

import java.util.List;

public class CourseGroupBean {

    public String id;
    public String name;
    public List<String> sg_key;

}
