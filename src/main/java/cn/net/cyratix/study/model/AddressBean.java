package cn.net.cyratix.study.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A shipping address of p.user.address; "default" is "1" for the default one.
 */
public class AddressBean implements Serializable {
    public String id;
    public String consignee;
    public String phone;
    public String text;
    public String address;
    @JSONField(name = "default")
    public String _default;

    @JSONField(serialize = false)
    public boolean isDefault() {
        return TextUtils.equals(_default, "1") || TextUtils.equals(_default, "true");
    }

    /**
     * The phone with its middle four digits masked, e.g. 138****0001.
     */
    public String privacyMobile() {
        if (phone == null || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
