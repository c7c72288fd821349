/*
 * Holds one wallet record as plain public string fields, with money, amounts and dates kept as
 * unconverted text.
 */
package cn.net.cyratix.study.units.user_wallet.model;

public class RecordBean {

    public String id;
    public String paymenttype;
    public String addition;
    public String money;
    public String created;
    public String reference_no;
    public String userid;
    public String description;
    public String reason;
    public String amount;
}
