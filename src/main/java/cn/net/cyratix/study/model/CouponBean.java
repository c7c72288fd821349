/*
 * Coupon record read from JSON, with methods that turn its fields into display text and colours
 * and check the user's stored coupons. The display lookups build keys of the form
 * c.coupontype.type.<type>.<suffix> for Pdu.dp.get, so type must match those entries. isGeted
 * matches coupons through realNo, which uses no and falls back to c_no when no is empty.
 */
package cn.net.cyratix.study.model;

import android.graphics.Color;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.StringUtils;

import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {
    public String no;
    public String c_no;
    public String type;
    public String starttime;
    public String preq;
    public String period_type;
    public String period_value;
    public String value;
    public String used;
    public String name;
    public String source_type;
    public String superposition;
    public String source_reference_no;
    public String pd_from;
    public String pd_to;
    public String id;
    public String intro;
    public String desc;

    public boolean check;

    public interface Type {
        String CASH = "cash";
        String DISC = "disc";
        String EXP = "exp";
    }
    public interface Period {
        String PERIOD = "period";
        String DEADLINE = "deadline";
    }

    /**
     * True only when superposition is exactly "1"; null or any other value gives false.
     */
    public boolean isMulti(){
        return TextUtils.equals(superposition, "1");
    }

    /**
     * Parses the list under p.user.coupon and returns true only if one entry has the same realNo
     * as this coupon, source_type "get" and a source_reference_no equal to paper_no; a null list
     * gives false.
     */
    public boolean isGeted(String paper_no) {
        List<CouponBean> userCoupons = JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon"), CouponBean.class);
        if (userCoupons == null) return false;
        for (CouponBean couponBean : userCoupons) {
            Logger.d(couponBean.realNo()+";"+realNo()+";"+couponBean.source_type+";"+couponBean.source_reference_no);
            // 是否为同一张券且是领取获得的
            if (TextUtils.equals(couponBean.realNo(),realNo()) && TextUtils.equals("get",couponBean.source_type)) {
                // 判断这张券是增对这个试卷获取的吧
                if (TextUtils.equals(paper_no, couponBean.source_reference_no)) {
                    return true;
                }
            }
        }

        return false;
    }

    public String realNo() {
        return TextUtils.isEmpty(no) ? c_no : no;
    }

    /**
     * With no pd_from, period_type chooses the text: deadline gives "starttime 至 period_value",
     * period with period_value "30" gives "30天内可用", and null or any other type gives an empty
     * string. Otherwise pd_from and pd_to are seconds, multiplied by 1000 and formatted as
     * yyyy-MM-dd.
     */
    public String getShowPeriod() {
        if (TextUtils.isEmpty(pd_from)) {
            switch (period_type == null ? "" : period_type) {
                case Period.DEADLINE:
                    return starttime + " 至 " + period_value;
                case Period.PERIOD:
                    return period_value +"天内可用";
                default:
                    return "";

            }
        } else {
            return StringUtils.conversionTime(Long.valueOf(pd_from) * 1000, "yyyy-MM-dd") + " 至 " +
                StringUtils.conversionTime(Long.valueOf(pd_to) * 1000, "yyyy-MM-dd");
        }
    }

    public String getShowType() {
        return Pdu.dp.get("c.coupontype.type."+ type +".name");
    }

    public String getShowUnit() {
        return Pdu.dp.get("c.coupontype.type."+ type +".valueunit");
    }

    /**
     * An empty preq or "0" means no minimum and gives an empty string; preq "100" gives "满100可用".
     */
    public String getShowLimit() {
        return TextUtils.isEmpty(preq) || TextUtils.equals("0", preq) ? "" : "满"+preq+"可用";
    }

    /**
     * The looked-up value must be a colour string that Color.parseColor accepts, or it throws
     * IllegalArgumentException; getDisableColor has the same rule.
     */
    public int getNormalColor() {
        return Color.parseColor(Pdu.dp.get("c.coupontype.type."+ type +".normal"));
    }

    public int getDisableColor() {
        return Color.parseColor(Pdu.dp.get("c.coupontype.type."+ type +".disable"));
    }

}
