/*
 * Builds the recharge page from a JSON string passed to load(String): top bar title, amount and
 * payment labels, a list of payment methods, the button label and explanation lines, with the
 * balance read separately from Pdu.dp.
 */
package cn.net.cyratix.study.units.user_transaction.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RechargeViewModel extends ApiStructure {


    public String title;
    public String amounts_label;
    public String payment_label;
    public String btn_label;
    public String explan_label;
    public List<String> explan_content;
    public List<Payment> payment;
    public String balance;
    private String data;

    /**
     * Stores the JSON first because the inherited no-argument load reads it from the data field.
     */
    public void load(String data) {

        this.data = data;
        load();
    }

    @Override
    public void load() {

        // With no data, for example when load() runs before load(String), every field keeps its
        // earlier value.
        if (TextUtils.isEmpty(data))
            return;

        JSONObject jsonObject = JSON.parseObject(data);
        title = JsonUtil.getJsonData(jsonObject, "topbar.title");
        amounts_label = JsonUtil.getJsonData(jsonObject, "android_amounts.lable");
        payment_label = JsonUtil.getJsonData(jsonObject, "pay_method.lable");
        payment = JsonUtil.toJSONArray(JsonUtil.getJsonData(jsonObject, "pay_method.pay_type"), Payment.class);
        btn_label = JsonUtil.getJsonData(jsonObject, "pay_btn.label");
        explan_label = JsonUtil.getJsonData(jsonObject, "explanation.lable");
        explan_content = JsonUtil.toJSONArray(JsonUtil.getJsonData(jsonObject, "explanation.content"), String.class);
        balance = Pdu.dp.get("p.user.profile.balance");

    }

    /**
     * Each explanation line is followed by a newline; null content yields an empty string.
     */
    public String getExplanContent() {

        String content = "";
        if (explan_content == null)
            return content;
        for (String c : explan_content) {
            content += c + "\n";
        }
        return content;
    }

    public static class Payment {

        public static final String ALIPAY = "alipay";
        public static final String WEXIN = "weixin";

        public String type;
        public String name;
        /**
         * Maps the JSON key default, which is a Java keyword, onto _default.
         */
        @JSONField(name = "default")
        public int _default;
    }

}
