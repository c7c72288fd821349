// The project's stand-in for the app's backend: profile changes, feedback, account deletion, wallet records,
// orders (the user's "orders" list, kept as the order pages read them: {id, no, created, amount, status 0 待发货/1 已完成/
// 2 已发货 or "unpaid" (not shown), status_name, number, products[{type,img,name,number,amount}], address{consignee,
// mobile,text}, logistics{logistics,logistics_order,delevery_time}}), messages and redeem codes.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

class Account {
    private static final int PAGE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JSONObject codes;

    static void register(StubServer s) throws java.io.IOException {
        JSONObject data = s.load("account");
        codes = data.getJSONObject("codes");
        for (int i = 0; i < s.users.size(); i++) {
            JSONObject u = s.users.getJSONObject(i);
            String id = Exercise.uid(u);
            for (String k : new String[]{"orders", "wallet", "messages"}) {
                JSONArray seed = data.getJSONObject(k).getJSONArray(id);
                u.putIfAbsent(k, seed == null ? new JSONArray() : seed);
            }
        }
        s.actions.put("settings/upadteUserInfo", Account::update);
        s.actions.put("settings/sendCode", Account::sendCode);
        s.actions.put("settings/feedback", Account::feedback);
        s.actions.put("user_center/deleteUser", Account::delete);
        s.actions.put("user_wallet/get_recordlist", Account::records);
        s.actions.put("user_order/get_orderlist", Account::orders);
        s.actions.put("user_order/detail", Account::order);
        s.actions.put("message/listData", Account::messages);
        s.actions.put("message/delete", Account::deleteMessage);
        s.actions.put("code/check_code", Account::redeem);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONArray page(Call c, JSONArray all) {
        int from = Math.max(0, c.in.getIntValue("page") - 1) * PAGE;
        return new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
    }

    static void update(Call c) {
        if (!c.needUser()) return;
        JSONObject u = c.user, p = u.getJSONObject("profile");
        if (c.in.containsKey("nickname")) {
            String n = c.str("nickname");
            if (n.isEmpty() || n.length() > 16) c.fail("昵称为1-16个字");
            else p.put("nickname", n);
        } else if (c.in.containsKey("mobile")) {
            String m = c.str("mobile"), sent = c.srv.codes.get("settings:" + m);
            if (!m.matches("1\\d{10}")) c.fail("请输入正确的手机号");
            else if (c.srv.findUser("mobile", m) != null) c.fail("该手机号已注册");
            else if (sent == null || c.str("code").isEmpty() || !sent.startsWith(c.str("code") + ":")
                    || Long.parseLong(sent.split(":")[1]) < System.currentTimeMillis()) c.fail("验证码错误或已过期");
            else {
                c.srv.codes.remove("settings:" + m);
                p.put("mobile", m);
            }
        } else if (c.in.containsKey("password")) {
            if (!c.str("old_password").equals(u.getString("password"))) c.fail("原密码错误");
            else if (c.str("password").length() < 6) c.fail("密码至少6位");
            else u.put("password", c.str("password"));
        } else if (!c.str("portrait").isEmpty()) {
            String name = c.str("portrait").replaceAll("^https?://[^/]+/", "").replaceAll("[^A-Za-z0-9._-]", "_");
            String url = null;
            for (String id : c.srv.uploads.keySet()) if (id.endsWith("-" + name)) url = c.srv.host() + "media/upload/" + id;
            if (url == null) c.fail("头像未上传");
            else p.put("icon", url);
        } else c.fail("没有要修改的内容");
        if (!c.ok) return;
        c.pack("p.user", c.srv.userPack(u));
        c.msg("修改成功");
    }

    static void sendCode(Call c) {
        if (!c.needUser()) return;
        String m = c.str("mobile");
        if (!m.matches("1\\d{10}")) c.fail("请输入正确的手机号");
        else if (c.srv.findUser("mobile", m) != null) c.fail("该手机号已注册");
        if (!c.ok) return;
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.srv.codes.put("settings:" + m, code + ":" + (System.currentTimeMillis() + 600000));
        StubServer.log("SMS code for " + m + " (settings): " + code);
        c.msg("验证码已发送");
    }

    static void feedback(Call c) {
        if (!c.needUser()) return;
        if (c.str("content").isEmpty()) {
            c.fail("请输入反馈内容");
            return;
        }
        JSONObject f = new JSONObject(true);
        f.put("type", c.str("type"));
        f.put("content", c.str("content"));
        f.put("created", now());
        Exercise.list(c.user, "feedback").add(f);
        c.msg("感谢您的反馈");
    }

    static void delete(Call c) {
        if (!c.needUser()) return;
        String id = Exercise.uid(c.user);
        c.srv.users.remove(c.user);
        c.srv.sessions.values().removeIf(id::equals);
        c.user = null;
        c.pack("p.user", new JSONObject());
        c.msg("账号已注销");
        c.cmd("openUnit://portal");
    }

    /** A wallet record as the wallet page reads it, added to the user's "wallet". */
    static JSONObject record(Call c, JSONObject u, String reason, String description, String amount) {
        JSONObject r = new JSONObject(true);
        r.put("id", "w" + c.srv.nextId++);
        r.put("reason", reason);
        r.put("description", description);
        r.put("amount", amount);
        r.put("created", now());
        Exercise.list(u, "wallet").add(r);
        return r;
    }

    static void records(Call c) {
        if (!c.needUser()) return;
        String type = c.str("type");
        JSONArray all = new JSONArray(new java.util.ArrayList<>(Exercise.list(c.user, "wallet")));
        all.removeIf(o -> !"all".equals(type) && !type.isEmpty() && !type.equals(((JSONObject) o).getString("reason")));
        all.sort((a, b) -> String.valueOf(((JSONObject) b).get("created")).compareTo(String.valueOf(((JSONObject) a).get("created"))));
        c.d.put("data", page(c, all));
    }

    /** The user's paid orders, newest first. */
    private static JSONArray orders(JSONObject u) {
        JSONArray all = new JSONArray();
        for (Object o : Exercise.list(u, "orders")) if (!"unpaid".equals(((JSONObject) o).getString("status"))) all.add(0, o);
        return all;
    }

    static void orders(Call c) {
        if (!c.needUser()) return;
        c.d.put("data", page(c, orders(c.user)));
    }

    static void order(Call c) {
        if (!c.needUser()) return;
        for (Object o : orders(c.user)) {
            if (c.str("id").equals(((JSONObject) o).getString("id"))) {
                c.d.put("data", o);
                return;
            }
        }
        c.fail("订单不存在");
    }

    /** Newest first; a message listed once is marked read. */
    static void messages(Call c) {
        if (!c.needUser()) return;
        JSONArray all = new JSONArray();
        for (Object o : Exercise.list(c.user, "messages")) all.add(((JSONObject) o).clone());
        all.sort((a, b) -> ((JSONObject) b).getString("addtime").compareTo(((JSONObject) a).getString("addtime")));
        JSONArray shown = page(c, all);
        for (Object o : Exercise.list(c.user, "messages"))
            for (Object s : shown) if (((JSONObject) s).get("id").equals(((JSONObject) o).get("id"))) ((JSONObject) o).put("read", "1");
        c.d.put("data", shown);
    }

    static void deleteMessage(Call c) {
        if (!c.needUser()) return;
        if (!Exercise.list(c.user, "messages").removeIf(o -> c.str("id").equals(((JSONObject) o).getString("id")))) c.fail("消息不存在");
    }

    /** A code grants its product or balance once, to whoever redeems it first. */
    static void redeem(Call c) {
        if (!c.needUser()) return;
        JSONObject code = codes.getJSONObject(c.str("code").toUpperCase());
        if (code == null) c.fail("兑换码无效");
        else if (code.containsKey("used_by")) c.fail("兑换码已被使用");
        if (!c.ok) return;
        code.put("used_by", Exercise.uid(c.user));
        if ("balance".equals(code.getString("type"))) {
            JSONObject p = c.user.getJSONObject("profile");
            p.put("balance", new BigDecimal(p.getString("balance")).add(new BigDecimal(code.getString("amount"))).setScale(2).toPlainString());
            record(c, c.user, "recharge", "兑换码充值", "+" + code.getString("amount"));
            c.cmd("openUnit://user_wallet");
        } else {
            JSONObject p = c.srv.pub.getJSONObject("product").getJSONObject(code.getString("no"));
            Course.grant(c, c.user, p, null);
            c.cmd("openUnit://" + ("question_set".equals(p.getString("type")) ? "myquestion_set" : "mycourse"));
        }
        c.pack("p.user", c.srv.userPack(c.user));
        c.msg("兑换成功");
    }
}
