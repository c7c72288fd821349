/*
 * load() fills the wallet screen's content from strings held in Pdu.dp. It reads a title, parses
 * two Content blocks and a tab list from JSON with fastjson, and adds a coupon text from the user
 * profile. The parsed amounts are then overridden by the lines below.
 */
package cn.net.cyratix.study.units.user_wallet.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class UserWallectViewModel extends ApiStructure {

    public String title;
    public Content balance;
    public Content integration;
    public String usercoupon;
    public List<Tab> list;

    public static class Content {
        public String text;
        public String amount;
        public Button btn;
    }

    public static class Tab {
        public String type;
        public String text;
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.user_wallet.topbar.title");
        this.balance = JSON.parseObject(Pdu.dp.get("u.user_wallet.content.balance"), Content.class);
        this.integration = JSON.parseObject(Pdu.dp.get("u.user_wallet.content.integration"), Content.class);
        this.usercoupon = Pdu.dp.get("p.user.profile.coupon");
        this.list = JSON.parseArray(Pdu.dp.get("u.user_wallet.list"), Tab.class);
        // The amount is written only when a balance block was parsed. The shown balance comes from
        // the profile value, not from the amount inside the JSON block.
        if (balance != null) {
            this.balance.amount = Pdu.dp.get("p.user.profile.balance");
        }
        if (integration != null) {
            // The integration amount is always set to "0", whatever amount the parsed JSON held.
            this.integration.amount = "0";
        }
    }
}
