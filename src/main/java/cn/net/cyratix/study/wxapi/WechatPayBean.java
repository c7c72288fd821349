package cn.net.cyratix.study.wxapi;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat pay order the server returns as create_data of user_transaction/prepared_pay.
 */
public class WechatPayBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    @JSONField(name = "package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
