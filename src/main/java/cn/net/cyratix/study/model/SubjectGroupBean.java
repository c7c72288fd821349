/*
 * Subject group with a name and child entries, each holding status, key, names, exam time and
 * lists of course-group, question-group, subject and area keys.
 */
package cn.net.cyratix.study.model;

import java.util.List;

public class SubjectGroupBean {

    public String name;
    public List<ChildBean> child;

    public static class ChildBean{
        public int status;
        public String key;
        public String shortname;
        public String name;
        public String examtime;
        public List<String> course_groups;
        public List<String> question_groups;
        public List<String> subject;
        public List<String> area;
    }
}
