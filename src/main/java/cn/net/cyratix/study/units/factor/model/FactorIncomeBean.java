/*
 * Holds one income record, with every field kept as a string, for IncomeItemAdapter rows.
 */
package cn.net.cyratix.study.units.factor.model;

public class FactorIncomeBean {
    public String no;
    public String nickname;
    public String description;
    public String money;
    public String time;
}
