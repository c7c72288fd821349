/*
 * Serializable case entry of a point item, with every field, amount and period included, kept as a
 * string.
 */
package cn.net.cyratix.study.model;

import java.io.Serializable;

public class PointCaseBean  implements Serializable {
    public String id;
    public String pid;
    public String name;
    public String shortname;
    public String people;
    public String type;
    public String amount;
    public String period_type;
    public String period_value;
    public String explain;
}
