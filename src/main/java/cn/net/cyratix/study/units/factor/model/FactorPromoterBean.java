/*
 * Holds one promoter record as strings. isRole() is true only when role equals "1", and
 * TextUtils.equals treats a null role as false.
 */
package cn.net.cyratix.study.units.factor.model;

import android.text.TextUtils;

public class FactorPromoterBean {
    public String id;
    public String fid;
    public String role;
    public String portrait;
    public String nickname;
    public String mobile;
    public String amount;
    public String scale;
    public String number;

    public boolean isRole() {
        return TextUtils.equals(this.role, "1");
    }
}
