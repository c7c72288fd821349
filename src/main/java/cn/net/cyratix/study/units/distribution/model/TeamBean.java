/*
 * Holds one team member row as public string fields, plus a boolean flag that starts false.
 */
package cn.net.cyratix.study.units.distribution.model;

public class TeamBean {
    public String id;
    public String mobile;
    public String nickname;
    public String fid;
    public String team;
    public String consumption;
    public String exercise_total;
    public String portrait;
    public String scale;

    public boolean flag=false;
}
