// The project's stand-in for the app's backend: order confirmation, balance payment, third-party payment (never paid
// here), recharge, group-buy, using coupons, shipping addresses. Orders are kept on the user under "orders" in the
// shape the order pages read (see Account), status "unpaid" until paid, plus what payment needs (case, coupons...);
// a paid order adds a consume record to "wallet"; recharges under "recharges": {no, amount, method, status, addtime}.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Trade {
    static JSONObject texts;
    static JSONArray groups;

    static void register(StubServer s) throws java.io.IOException {
        texts = s.load("trade");
        groups = texts.getJSONArray("groups");
        s.actions.put("user_transaction", Trade::unit);
        s.actions.put("user_transaction/buy", c -> pay(c, "balance"));
        s.actions.put("user_transaction/prepared_pay", Trade::prepare);
        s.actions.put("user_transaction/check_pay_result", Trade::check);
        s.actions.put("coupon/useCoupon", Trade::useCoupon);
        s.actions.put("address/save_add", Trade::saveAddress);
        s.actions.put("address/del_address", Trade::delAddress);
        s.actions.put("stores_product/mixedInfo", Trade::mixedInfo);
        s.actions.put("stores_product/mixedSuccess", Trade::mixedSuccess);
    }

    static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static long cents(String s) {
        return Math.round(Double.parseDouble(s == null || s.isEmpty() ? "0" : s) * 100);
    }

    static JSONObject bill(String key, long amount, String number) {
        JSONObject b = JSON.parseObject(texts.getJSONObject("transaction").getJSONObject("products").getJSONObject(key).toJSONString());
        b.put("amount", money(amount));
        b.put("number", number);
        return b;
    }

    static JSONArray arr(Object v) {
        return v instanceof String ? JSON.parseArray((String) v) : v == null ? new JSONArray() : (JSONArray) v;
    }

    /** The order the post data asks for: lines, total, chosen coupons' discount, balance used and what is left to pay. */
    static JSONObject order(Call c) {
        JSONObject o = new JSONObject(true);
        JSONArray lines = new JSONArray(), cart = arr(c.in.get("products"));
        long total = 0;
        int count = 0;
        boolean couponOk = true, balanceOk = true, express = false;
        for (int i = 0; i < cart.size(); i++) {
            JSONObject item = cart.getJSONObject(i), p = Course.product(c, item.getString("no"));
            if (p == null) return null;
            JSONObject kase = p.getJSONArray("case_list").getJSONObject(0);
            for (Object k : p.getJSONArray("case_list")) if (((JSONObject) k).getString("id").equals(item.getString("case"))) kase = (JSONObject) k;
            if (!"physicalgoods".equals(p.getString("type")) && !"identity".equals(p.getString("type")) && Course.owned(c.user, p.getString("type"), p.getString("no")) != null) {
                c.fail("您已拥有" + p.getString("name"));
                return null;
            }
            int n = Math.max(1, item.getIntValue("count"));
            JSONObject line = new JSONObject(true);
            for (String k : new String[]{"no", "name", "img"}) line.put(k, p.get(k));
            line.put("type", p.get("tag"));
            line.put("case", kase.getString("id"));
            line.put("case_name", kase.getString("name"));
            line.put("case_type", kase.getString("type"));
            line.put("people", kase.getIntValue("people"));
            line.put("amount", money(cents(kase.getString("amount"))));
            line.put("number", n);
            lines.add(line);
            total += cents(kase.getString("amount")) * n;
            count += n;
            couponOk &= "1".equals(p.getString("coupon_useable"));
            balanceOk &= "1".equals(p.getString("balance_useable"));
            express |= "1".equals(p.getString("express"));
        }
        if (lines.isEmpty()) {
            c.fail("请选择商品");
            return null;
        }
        JSONArray usable = new JSONArray(), chosen = arr(c.in.get("coupons")), mine = c.user.getJSONArray("coupon");
        long discount = 0;
        for (int i = 0; i < mine.size() && couponOk; i++) {
            JSONObject m = mine.getJSONObject(i);
            if (!"0".equals(m.getString("used")) || m.getLongValue("pd_to") <= Course.now() || "exp".equals(m.getString("type")) || cents(m.getString("preq")) > total) continue;
            usable.add(m);
            if (!chosen.contains(m.getString("id"))) continue;
            discount += "disc".equals(m.getString("type")) ? total - total * cents(m.getString("value")) / 1000 : cents(m.getString("value"));
        }
        if (chosen.size() > 1) for (Object id : chosen) for (Object m : usable) if (id.equals(((JSONObject) m).getString("id")) && !"1".equals(((JSONObject) m).getString("superposition"))) discount = -1;
        if (discount < 0 || usable.stream().filter(m -> chosen.contains(((JSONObject) m).getString("id"))).count() != chosen.size()) {
            c.fail("所选优惠券不可用");
            return null;
        }
        discount = Math.min(discount, total);
        long balance = balanceOk ? Math.min(cents(c.user.getJSONObject("profile").getString("balance")), total - discount) : 0;
        o.put("lines", lines);
        o.put("count", count);
        o.put("total", total);
        o.put("discount", discount);
        o.put("balance", balance);
        o.put("payment", total - discount - balance);
        o.put("usable", usable);
        o.put("express", express);
        return o;
    }

    /** The unit call: order confirmation (action transaction) or the recharge page (action recharge). */
    static void unit(Call c) {
        if (!c.needUser()) return;
        if ("recharge".equals(c.str("action"))) {
            c.d.putAll(texts.getJSONObject("recharge"));
            return;
        }
        JSONObject o = order(c);
        if (o == null) return;
        c.d.putAll(JSON.parseObject(texts.getJSONObject("transaction").toJSONString()));
        if (!o.getBooleanValue("express")) c.d.remove("address");
        JSONObject products = c.d.getJSONObject("products");
        JSONArray list = new JSONArray();
        for (Object l : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l, v = new JSONObject(true);
            v.put("label", line.getString("name") + "（" + line.getString("case_name") + "）");
            v.put("amount", line.get("amount"));
            v.put("number", line.getString("number"));
            v.put("img", line.get("img"));
            list.add(v);
        }
        String n = "共" + o.get("count") + "件";
        products.put("list", list);
        products.put("total", bill("total", o.getLongValue("total"), n));
        products.put("cost_balance", bill("cost_balance", o.getLongValue("balance"), ""));
        products.put("cost_coupons", bill("cost_coupons", o.getLongValue("discount"), ""));
        products.put("cost_payment", bill("cost_payment", o.getLongValue("payment"), n));
        c.d.put("coupons", o.get("usable"));
        c.d.put("parameters", o.getLongValue("payment") > 0 ? "0" : "1");
        if (o.getLongValue("payment") == 0) c.d.remove("pay_method");
        JSONObject first = o.getJSONArray("lines").getJSONObject(0);
        c.d.put("case_type", first.get("case_type"));
        c.d.put("case_people", first.get("people"));
    }

    /** user_transaction/buy (method balance: nothing may be left to pay) and prepared_pay for a transaction. */
    static JSONObject pay(Call c, String method) {
        if (!c.needUser()) return null;
        JSONObject o = order(c);
        if (o == null) return null;
        boolean balance = "balance".equals(method);
        if (balance && o.getLongValue("payment") > 0) {
            c.fail("余额不足，请选择其他支付方式");
            return null;
        }
        if (!balance && o.getLongValue("payment") != cents(c.str("amount"))) {
            c.fail("订单金额有变，请重新确认");
            return null;
        }
        Object e = c.in.get("extras");
        String key = e == null ? "" : (e instanceof String ? JSON.parseObject((String) e) : (JSONObject) e).getString("mixed_key");
        JSONObject group = key == null || key.isEmpty() ? null : group(key);
        if (group != null && (group.getJSONArray("members").contains(Exercise.uid(c.user)) || group.getJSONArray("members").size() >= group.getIntValue("people"))) {
            c.fail("不能加入该拼课");
            return null;
        }
        JSONObject order = new JSONObject(true), a = o.getBooleanValue("express") ? c.in.getJSONObject("address_data") : null, to = null;
        if (a != null) {
            to = new JSONObject(true);
            to.put("consignee", a.get("consignee"));
            to.put("mobile", a.get("phone"));
            to.put("text", a.getString("text") + " " + a.getString("address"));
        }
        order.put("id", String.valueOf(c.srv.nextId++));
        order.put("no", "T" + System.currentTimeMillis() + order.getString("id"));
        order.put("created", Account.now());
        order.put("amount", money(o.getLongValue("total") - o.getLongValue("discount")));
        order.put("status", "unpaid");
        order.put("number", o.getString("count"));
        order.put("products", o.get("lines"));
        order.put("address", to);
        order.put("total", money(o.getLongValue("total")));
        order.put("coupon", money(o.getLongValue("discount")));
        order.put("balance", money(o.getLongValue("balance")));
        order.put("payment", money(o.getLongValue("payment")));
        order.put("coupons", arr(c.in.get("coupons")));
        order.put("mixed_key", key);
        order.put("method", balance ? "balance" : method);
        if (o.getBooleanValue("express") && to == null) {
            c.fail("请选择收货地址");
            return null;
        }
        Exercise.list(c.user, "orders").add(order);
        if (balance) c.d.put("data", paid(c, c.user, order));
        return order;
    }

    /** Marks an order paid (to ship or done), records it in the wallet, takes the balance, uses the coupons, grants the products, gives gift coupons. */
    static String paid(Call c, JSONObject user, JSONObject order) {
        JSONObject profile = user.getJSONObject("profile");
        profile.put("balance", money(cents(profile.getString("balance")) - cents(order.getString("balance"))));
        for (Object m : user.getJSONArray("coupon")) if (order.getJSONArray("coupons").contains(((JSONObject) m).getString("id"))) ((JSONObject) m).put("used", "1");
        order.put("status", order.getString("address") == null ? 1 : 0);
        order.put("status_name", order.getString("address") == null ? "已完成" : "待发货");
        Account.record(c, user, "consume", "购买 " + order.getJSONArray("products").getJSONObject(0).getString("name"), "-" + order.getString("amount")).put("reference_no", order.getString("no"));
        JSONObject gift = new JSONObject(true);
        JSONArray gifts = new JSONArray();
        for (Object l : order.getJSONArray("products")) {
            JSONObject line = (JSONObject) l, p = Course.product(c, line.getString("no"));
            if ("mixed".equals(line.getString("case_type"))) join(c, user, order.getString("mixed_key"), p, line);
            else if (!"physicalgoods".equals(p.getString("type"))) Course.grant(c, user, p, caseOf(p, line.getString("case")));
            for (Object no : texts.getJSONObject("gift").getJSONArray(p.getString("no")) == null ? new JSONArray() : texts.getJSONObject("gift").getJSONArray(p.getString("no"))) {
                JSONObject cp = JSON.parseObject(Course.coupons.getJSONObject((String) no).toJSONString()), item = new JSONObject(true);
                cp.put("id", String.valueOf(c.srv.nextId++));
                cp.put("c_no", no);
                cp.put("used", "0");
                cp.put("pd_from", String.valueOf(Course.now()));
                cp.put("pd_to", String.valueOf(Course.now() + 86400L * cp.getIntValue("period_value")));
                cp.put("source_type", "gift");
                cp.put("source_reference_no", order.getString("no"));
                user.getJSONArray("coupon").add(cp);
                item.put("name", cp.get("name"));
                item.put("type", "coupon");
                item.put("type_name", "优惠券");
                item.put("value", cp.get("value"));
                item.put("no", no);
                item.put("cmd", "openUnit://coupon");
                gifts.add(item);
            }
        }
        Course.packCoupons(c, user);
        if (gifts.isEmpty()) return "";
        gift.put("title", "恭喜获得赠品");
        gift.put("content", "赠品已放入您的账户");
        gift.put("list", gifts);
        return gift.toJSONString();
    }

    static JSONObject caseOf(JSONObject p, String id) {
        for (Object k : p.getJSONArray("case_list")) if (((JSONObject) k).getString("id").equals(id)) return (JSONObject) k;
        return null;
    }

    static JSONObject group(String key) {
        for (Object g : groups) if (key.equals(((JSONObject) g).getString("key"))) return (JSONObject) g;
        return null;
    }

    /** A paid group-buy joins the group (or opens one); once it is full every member gets the product. */
    static void join(Call c, JSONObject user, String key, JSONObject p, JSONObject line) {
        JSONObject g = key == null || key.isEmpty() ? null : group(key);
        if (g == null) {
            groups.add(g = new JSONObject(true));
            g.put("key", "M" + c.srv.nextId++);
            g.put("no", p.getString("no"));
            g.put("people", line.getIntValue("people"));
            g.put("members", new JSONArray());
            g.put("endtime", caseOf(p, line.getString("case")).getLongValue("marketing_time"));
        }
        g.getJSONArray("members").add(Exercise.uid(user));
        if (g.getJSONArray("members").size() < g.getIntValue("people")) return;
        for (Object m : g.getJSONArray("members")) {
            JSONObject u = c.srv.findUser("id", (String) m);
            Call quiet = new Call(c.srv, "", "", new byte[0], null);
            Course.grant(u == user ? c : quiet, u, p, caseOf(p, line.getString("case")));
        }
    }

    static void prepare(Call c) {
        if (!c.needUser()) return;
        String method = c.str("paymentmethod");
        if (!method.equals("alipay") && !method.equals("weixin")) {
            c.fail("不支持的支付方式");
            return;
        }
        JSONObject order;
        if ("recharge".equals(c.str("reason"))) {
            if (cents(c.str("amount")) <= 0) {
                c.fail("请输入充值金额");
                return;
            }
            order = new JSONObject(true);
            order.put("id", String.valueOf(c.srv.nextId++));
            order.put("no", "R" + System.currentTimeMillis() + order.getString("id"));
            order.put("amount", money(cents(c.str("amount"))));
            order.put("method", method);
            order.put("status", "unpaid");
            order.put("addtime", String.valueOf(Course.now()));
            JSONArray list = c.user.getJSONArray("recharges");
            if (list == null) c.user.put("recharges", list = new JSONArray());
            list.add(order);
        } else if ((order = pay(c, method)) == null) return;
        c.d.put("id", order.get("id"));
        c.d.put("no", order.get("no"));
        String amount = order.containsKey("amount") ? order.getString("amount") : order.getString("payment");
        // Alipay's app payment takes a signed order string, with out_trade_no and total_amount
        // inside biz_content next to app_id, method and sign. This stub sends only those two
        // fields, at top level and without a signature.
        if (method.equals("alipay")) c.d.put("create_data", "out_trade_no=" + order.get("no") + "&total_amount=" + amount);
        else {
            // WeChat Pay's app payment request carries appid, partnerid, prepayid, package,
            // noncestr, timestamp and sign, and its prepayid is issued by WeChat's own order call.
            // This stub leaves out appid, partnerid and sign, and builds prepayid from the order
            // number itself.
            JSONObject wx = new JSONObject(true);
            wx.put("prepayid", "wx" + order.get("no"));
            wx.put("noncestr", order.get("id"));
            wx.put("timestamp", String.valueOf(Course.now()));
            wx.put("package", "Sign=WXPay");
            c.d.put("create_data", wx.toJSONString());
        }
    }

    /** Status 1 paid, 0 not paid: the payment services never pay here, so only balance orders are ever paid. */
    static void check(Call c) {
        if (!c.needUser()) return;
        for (String list : new String[]{"orders", "recharges"}) {
            for (Object o : c.user.getJSONArray(list) == null ? new JSONArray() : c.user.getJSONArray(list)) {
                if (!c.str("no").equals(((JSONObject) o).getString("no"))) continue;
                c.d.put("status", "unpaid".equals(((JSONObject) o).getString("status")) ? 0 : 1);
                c.d.put("data", "");
                return;
            }
        }
        c.fail("订单不存在");
    }

    /** An experience coupon gives its product for value days, once. */
    static void useCoupon(Call c) {
        if (!c.needUser()) return;
        for (Object o : c.user.getJSONArray("coupon")) {
            JSONObject m = (JSONObject) o;
            if (!c.str("id").equals(m.getString("id"))) continue;
            if (!"0".equals(m.getString("used")) || m.getLongValue("pd_to") <= Course.now() || !"exp".equals(m.getString("type"))) break;
            JSONObject p = Course.product(c, m.getString("p_no")), period = new JSONObject(), kase = new JSONObject();
            if (p == null) return;
            period.put("type", "day");
            period.put("value", m.getIntValue("value"));
            kase.put("period", period);
            Course.grant(c, c.user, p, kase);
            m.put("used", "1");
            Course.packCoupons(c, c.user);
            c.msg("已开通" + p.getString("name"));
            return;
        }
        c.fail("优惠券不可使用");
    }

    static void saveAddress(Call c) {
        if (!c.needUser()) return;
        if (c.str("consignee").isEmpty() || c.str("text").isEmpty() || c.str("address").isEmpty() || !c.str("phone").matches("1\\d{10}")) {
            c.fail("请填写完整的收货信息");
            return;
        }
        JSONArray list = c.user.getJSONArray("address");
        JSONObject a = null;
        for (Object o : list) if (c.str("id").equals(((JSONObject) o).getString("id"))) a = (JSONObject) o;
        if (a == null && !c.str("id").isEmpty()) {
            c.fail("地址不存在");
            return;
        }
        if (a == null) {
            list.add(a = new JSONObject(true));
            a.put("id", String.valueOf(c.srv.nextId++));
        }
        for (String k : new String[]{"consignee", "phone", "text", "address"}) a.put(k, c.str(k));
        boolean def = "1".equals(c.str("default")) || list.size() == 1;
        if (def) for (Object o : list) ((JSONObject) o).put("default", "0");
        a.put("default", def ? "1" : "0");
        c.pack("p.user.address", list);
        c.msg("保存成功");
    }

    static void delAddress(Call c) {
        if (!c.needUser()) return;
        JSONArray list = c.user.getJSONArray("address");
        if (!list.removeIf(o -> c.str("id").equals(((JSONObject) o).getString("id")))) {
            c.fail("地址不存在");
            return;
        }
        if (!list.isEmpty() && list.stream().noneMatch(o -> "1".equals(((JSONObject) o).getString("default")))) list.getJSONObject(0).put("default", "1");
        c.pack("p.user.address", list);
        c.msg("已删除");
    }

    static JSONObject member(Call c, JSONObject g, String uid) {
        JSONObject u = c.srv.findUser("id", uid), m = new JSONObject(true);
        m.put("id", uid);
        m.put("nickname", u.getJSONObject("profile").get("nickname"));
        m.put("portrait", u.getJSONObject("profile").get("icon"));
        m.put("number", g.getJSONArray("members").size());
        m.put("key", g.get("key"));
        return m;
    }

    /** Open groups of a product (not full, not ended), shown by their leader; selfmixed = the user's own open group. */
    static void mixedInfo(Call c) {
        JSONArray list = new JSONArray();
        String self = "";
        for (Object o : groups) {
            JSONObject g = (JSONObject) o;
            JSONArray members = g.getJSONArray("members");
            if (!c.str("no").equals(g.getString("no")) || members.size() >= g.getIntValue("people") || g.getLongValue("endtime") <= Course.now()) continue;
            if (c.user != null && members.contains(Exercise.uid(c.user))) self = g.getString("key");
            list.add(member(c, g, members.getString(0)));
        }
        c.d.put("selfmixed", self);
        c.d.put("list", list);
    }

    static void mixedSuccess(Call c) {
        JSONObject g = group(c.str("key"));
        if (g == null) {
            c.fail("拼课不存在");
            return;
        }
        JSONArray list = new JSONArray();
        for (Object m : g.getJSONArray("members")) list.add(member(c, g, (String) m));
        c.d.put("data", list);
    }
}
