/*
 * Turns the checkout page's JSON into display data: top bar title, an optional address button,
 * coupons, a product section with bill lines, payment methods, button label, explanation, result
 * command and case details. Bill amounts go through DataStructureHelper's buildStoresPrice, which
 * is why a Context is required. After parsing, it picks a delivery address from the list stored
 * under p.user.address in Pdu.dp. Fields set only under a condition keep their earlier values if a
 * later load lacks those keys.
 */
package cn.net.cyratix.study.units.user_transaction.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.AddressBean;
import cn.net.cyratix.study.model.CouponBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TransactionViewModel extends ApiStructure {

    public String title;
    public AddressBean addressInfo;
    /**
     * True only when the JSON parameters value is exactly "0".
     */
    public boolean needTripPay = false;
    public String case_type;
    /**
     * Stays 0 when case_people is absent.
     */
    public int case_people;
    public String case_endtime;
    public Button address;
    public List<CouponBean> coupons;
    /**
     * Null unless the JSON has a non-empty products entry.
     */
    public Transation transation;
    public List<RechargeViewModel.Payment> payments;
    public String pay_button_label;
    public String result_cmd;
    public String explan_label;
    public List<String> explan_content;
    private String data;
    private Context context;

    public TransactionViewModel(Context context) {

        this.context = context;
    }

    public void load(String data) {
        this.data = data;
        load();
    }

    /**
     * Returns without touching any field when data is empty, so load(String) must supply it first.
     */
    @Override
    public void load() {

        if (TextUtils.isEmpty(data))
            return;

        JSONObject jsonObject = JSON.parseObject(data);
        title = JsonUtil.getJsonData(jsonObject, "topbar.title");


        // The address button is created only when its label is non-empty; otherwise address stays
        // as it was.
        if (!TextUtils.isEmpty(JsonUtil.getJsonData(jsonObject, "address.label"))) {
            address = new ApiStructure.Button();
            address.text = JsonUtil.getJsonData(jsonObject, "address.label");
            address.cmd = JsonUtil.getJsonData(jsonObject, "address.cmd");
        }

        coupons = JsonUtil.toJSONArray(JsonUtil.getJsonData(jsonObject, "coupons"), CouponBean.class);

        if (!TextUtils.isEmpty(JsonUtil.getJsonData(jsonObject, "products"))) {
            transation = new Transation();
            transation.products_label = JsonUtil.getJsonData(jsonObject, "products.lable");
            transation.products = JsonUtil.toJSONArray(JsonUtil.getJsonData(jsonObject, "products.list"), Product.class);
            // Bills are appended in a fixed order: total, balance deduction, then coupon
            // deduction, each only if present.
            transation.bills = new ArrayList<>();

            String total = JsonUtil.getJsonData(jsonObject, "products.total");
            if (!TextUtils.isEmpty(total)) {
                BillInfo totalBill = JsonUtil.toJSONObject(total, BillInfo.class);
                totalBill.amount = DataStructureHelper.getInstance(context).buildStoresPrice(totalBill.amount);
                transation.bills.add(totalBill);
            }

            String balance = JsonUtil.getJsonData(jsonObject, "products.cost_balance");
            if (!TextUtils.isEmpty(balance)) {
                BillInfo balanceBill = JsonUtil.toJSONObject(balance, BillInfo.class);
                // Balance and coupon lines are deductions, so whatever buildStoresPrice returns
                // gets a leading minus sign.
                balanceBill.amount = "-" + DataStructureHelper.getInstance(context).buildStoresPrice(balanceBill.amount);
                transation.bills.add(balanceBill);
            }

            String coupon = JsonUtil.getJsonData(jsonObject, "products.cost_coupons");
            // A coupon line needs both cost_coupons and at least one parsed coupon, and its type
            // is forced to coupon.
            if (!TextUtils.isEmpty(coupon) && coupons != null && coupons.size() > 0) {
                BillInfo couponBill = JsonUtil.toJSONObject(coupon, BillInfo.class);
                couponBill.type = "coupon";
                couponBill.amount = "-" + DataStructureHelper.getInstance(context).buildStoresPrice(couponBill.amount);
                transation.bills.add(couponBill);
            }

            // The payment bill is kept apart from bills, and its amount is not passed through
            // buildStoresPrice.
            String payment = JsonUtil.getJsonData(jsonObject, "products.cost_payment");
            if (!TextUtils.isEmpty(payment))
                transation.payment_bill = JsonUtil.toJSONObject(payment, BillInfo.class);

        }

        payments = JsonUtil.toJSONArray(JsonUtil.getJsonData(jsonObject, "pay_method.pay_type"), RechargeViewModel.Payment.class);
        pay_button_label = JsonUtil.getJsonData(jsonObject, "pay_btn.label");

        explan_label = JsonUtil.getJsonData(jsonObject, "explanation.lable");
        explan_content = JsonUtil.toJSONArray(JsonUtil.getJsonData(jsonObject, "explanation.content"), String.class);

        result_cmd = JsonUtil.getJsonData(jsonObject, "result.cmd");
        needTripPay = TextUtils.equals(JsonUtil.getJsonData(jsonObject, "parameters"), "0");
        case_type = JsonUtil.getJsonData(jsonObject, "case_type");

        // Integer.parseInt throws NumberFormatException if case_people is present but not an
        // integer.
        if (!TextUtils.isEmpty(JsonUtil.getJsonData(jsonObject, "case_people")))
            case_people = Integer.parseInt(JsonUtil.getJsonData(jsonObject, "case_people"));


        // This local data shadows the field of the same name and holds the stored address list.
        String data = Pdu.dp.get("p.user.address");

        if (!TextUtils.isEmpty(data)) {

            List<AddressBean> l = JsonUtil.toJSONArray(data, AddressBean.class);
            // There is no break, so the last default entry wins: with addresses A, B default and C
            // default it picks C. With none default, A is used only when addressInfo is still
            // null, and an empty list leaves addressInfo unchanged.
            for (AddressBean bean : l) {
                if (bean.isDefault()) {
                    addressInfo = bean;
                }
            }
            if (addressInfo == null && l.size() > 0)
                addressInfo = l.get(0);
        }

    }

    /**
     * Joins the lines as RechargeViewModel does: every line ends in a newline, and null gives an
     * empty string.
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

    public static class Transation {
        public String products_label;
        public List<Product> products;
        public List<BillInfo> bills;
        public BillInfo payment_bill;
    }

    public static class BillInfo {
        public String amount;
        public String text;
        public String number;
        public String type;
        public String realAmount;
    }


    public static class Product {
        public String label;
        public String amount;
        public String number;
        public String img;
    }


}
