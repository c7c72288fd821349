/*
 * Plain data holder with four public string fields and no behavior.
 */
package cn.net.cyratix.study.units.favorite.model;

public class QuestionBean {

    public String id;
    public String content;
    public String addtime;
    public String qid;
}
