/*
 * Builds the coupon screen's text from keyed values in Pdu.dp, then sorts the user's coupons into
 * a usable list and an unusable list. Every field starts null, so load must run before the fields
 * or the getters are read.
 */
package cn.net.cyratix.study.units.coupon.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.CouponBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponViewModel extends ApiStructure {
    public String title;
    public String detail_title;
    public String exchange_title;
    public String tab_use;
    public String tab_disable;
    public String btn_get;
    public String detail_btn;
    public String exchange_btn;
    public String explain_title;
    public String notes_title;

    public List<String> explain;
    public List<String> notes;

    public List<CouponBean> nomoralList;
    public List<CouponBean> usedList;

    @Override
    public void load() {
        title = Pdu.dp.get("u.coupon.topbar.title");
        detail_title = Pdu.dp.get("u.coupon.detail.topbar.title");
        exchange_title = Pdu.dp.get("u.coupon.exchange.topbar.title");
        tab_use = Pdu.dp.get("u.coupon.main.tab.use");
        tab_disable = Pdu.dp.get("u.coupon.main.tab.disable");
        btn_get = Pdu.dp.get("u.coupon.main.btn");
        detail_btn = Pdu.dp.get("u.coupon.detail.btn");
        exchange_btn = Pdu.dp.get("u.coupon.exchange.btn");
        explain_title = Pdu.dp.get("c.coupontype.explain.title");
        notes_title = Pdu.dp.get("c.coupontype.notes.title");

        // The explain and notes entries are JSON arrays of strings; the two getters below join
        // them into one display string each.
        explain = JsonUtil.toJSONArray(Pdu.dp.get("c.coupontype.explain.content"), String.class);
        notes = JsonUtil.toJSONArray(Pdu.dp.get("c.coupontype.notes.content"), String.class);

        nomoralList = new ArrayList<>();
        usedList = new ArrayList<>();
        // A coupon counts as usable only if its used flag is "0" and it has not expired; every
        // other coupon, used or expired, goes to usedList.
        List<CouponBean> couponBeanList = JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon"), CouponBean.class);
        for (int i = 0; i < couponBeanList.size(); i++) {
            // pd_to holds seconds, so it is scaled to milliseconds before it is compared with the
            // clock; for example, pd_to "100" becomes 100000 ms.
            if(couponBeanList.get(i).used.equals("0")&&Long.parseLong(couponBeanList.get(i).pd_to)*1000>System.currentTimeMillis()){
                nomoralList.add(couponBeanList.get(i));
            }else{
                usedList.add(couponBeanList.get(i));
            }
        }
    }

    /**
     * Puts a newline after each explain line, so ["a","b"] gives "a\nb\n"; a null or empty list
     * gives "".
     */
    public String getExplainContent(){
        String content="";
        if(explain!=null&&explain.size()>0){
            for (String s:explain) {
                content+=s+"\n";
            }
            return content;
        }else{
            return content;
        }
    }

    /**
     * Joins the notes lines the same way as getExplainContent, with the same empty result for a
     * null or empty list.
     */
    public String getNotesContent(){
        String content="";
        if(notes!=null&&notes.size()>0){
            for (String s:notes) {
                content+=s+"\n";
            }
            return content;
        }else{
            return content;
        }
    }
}
