/*
 * Holds one record's id, description, reference number, money and created value as public strings.
 */
package cn.net.cyratix.study.units.distribution.model;

public class RevenueBean {
    public String id;
    public String description;
    public String reference_no;
    public String money;
    public String created;
}
