/*
 * Record for an exam group, where child lists the ids of its exam items and items holds the beans
 * loaded for them.
 */
package cn.net.cyratix.study.units.special_exam.model;

import java.util.List;

public class SpecialGroupBean {
    public String id;
    public String name;
    public List<String> child;
    public String intro;
    public String img;
    public List<SpecialExamItemBean> items;
}
