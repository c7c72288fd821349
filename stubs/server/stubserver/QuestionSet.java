// The project's stand-in for the app's backend: question sets and their chapters, obtaining products (free, member,
// share), knowledge-point share unlock, progress reset, special exams with their ranking.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class QuestionSet {
    static void register(StubServer s) throws java.io.IOException {
        JSONObject d = s.load("question_set"), products = s.pub.getJSONObject("product");
        for (Map.Entry<String, Object> e : d.getJSONObject("product").entrySet()) {
            JSONObject p = products.getJSONObject("qs101").clone();
            p.putAll((JSONObject) e.getValue());
            products.put(e.getKey(), p);
        }
        for (Map.Entry<String, Object> e : d.getJSONObject("source").entrySet()) products.getJSONObject(e.getKey()).put("source", e.getValue());
        s.pub.put("special_exam", d.get("special_exam"));
        s.pub.put("exam_item", d.get("exam_item"));
        s.pub.getJSONObject("home_block").getJSONArray("menu").add(d.get("menu"));
        for (Map.Entry<String, Object> e : d.getJSONObject("users").entrySet()) merge(s.findUser("id", e.getKey()), (JSONObject) e.getValue());
        for (String id : s.pub.getJSONObject("special_exam").keySet()) rank(s, id);
        s.actions.put("question_set/addVirtual", c -> obtain(c, "free"));
        s.actions.put("question_set/addVirtualIdentity", c -> obtain(c, "identity"));
        s.actions.putIfAbsent("share/unlock", c -> obtain(c, "share"));
        s.actions.put("share/point_unlock", QuestionSet::pointUnlock);
    }

    private static void merge(JSONObject to, JSONObject from) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object old = to.get(e.getKey());
            if (old instanceof JSONObject) merge((JSONObject) old, (JSONObject) e.getValue());
            else to.put(e.getKey(), e.getValue());
        }
    }

    /** Drops the user's goods whose expiry ("永久有效" or the day it ends) has passed; they count as not owned. */
    static void dropExpired(JSONObject u) {
        for (Object list : u.getJSONObject("virtual_goods").values()) {
            ((JSONArray) list).removeIf(g -> Course.end(((JSONObject) g).getString("expiry")) < Course.now());
        }
    }

    /** Days that a product's first case lasts; 0 = forever. */
    static long days(JSONObject product) {
        JSONObject period = product.getJSONArray("case_list").getJSONObject(0).getJSONObject("period");
        long unit = "year".equals(period.getString("type")) ? 365 : "month".equals(period.getString("type")) ? 30 : "day".equals(period.getString("type")) ? 1 : 0;
        return unit * period.getLongValue("value");
    }

    /** Expiry of a product's first case, counted from now. */
    static String expiry(JSONObject product) {
        return days(product) == 0 ? Course.FOREVER : Course.date(Course.now() + days(product) * 86400);
    }

    /** Gives the user product c.in.no the way its usability allows: free, share (after a share) or identity (a member's). */
    static void obtain(Call c, String how) {
        if (!c.needUser()) return;
        JSONObject p = c.srv.pub.getJSONObject("product").getJSONObject(c.str("no"));
        if (p == null || !how.equals(p.getString("usability"))) {
            c.fail(p == null ? "商品不存在" : "该商品不能这样获取");
            return;
        }
        dropExpired(c.user);
        JSONObject goods = c.user.getJSONObject("virtual_goods");
        String expiry = expiry(p);
        if (how.equals("identity")) {
            JSONObject member = find(goods.getJSONArray("identity"), p.getString("associated_no"));
            if (member == null) {
                c.fail("请先开通" + p.getString("associated_name") + "会员");
                return;
            }
            expiry = member.getString("expiry");
        }
        JSONArray list = goods.getJSONArray(p.getString("type"));
        if (list == null) goods.put(p.getString("type"), list = new JSONArray());
        list.remove(find(list, p.getString("no")));
        JSONObject g = new JSONObject(true);
        g.put("key", p.getString("no"));
        g.put("expiry", expiry);
        list.add(g);
        c.pack("p.user.virtual_goods", goods);
        c.msg(how.equals("share") ? "解锁成功" : "领取成功");
    }

    static JSONObject find(JSONArray goods, String key) {
        for (int i = 0; goods != null && i < goods.size(); i++) if (key.equals(goods.getJSONObject(i).getString("key"))) return goods.getJSONObject(i);
        return null;
    }

    static void pointUnlock(Call c) {
        if (!c.needUser()) return;
        JSONObject point = point(c.srv, c.str("no"));
        if (point == null || point.getIntValue("share") != 1) {
            c.fail(point == null ? "知识点不存在" : "该知识点无需分享解锁");
            return;
        }
        JSONArray shared = c.user.getJSONArray("share_point");
        if (!shared.contains(c.str("no"))) shared.add(c.str("no"));
        c.pack("p.user.share_point", shared);
        c.msg("解锁成功");
    }

    static JSONObject point(StubServer s, String key) {
        for (JSONObject p : Content.points(s, new ArrayList<>(s.pub.getJSONObject("point").keySet()))) if (p.getString("key").equals(key)) return p;
        return null;
    }

    /** Users who finished special exam id, best first (higher score, then less time). */
    private static List<JSONObject> finished(StubServer s, String id) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < s.users.size(); i++) {
            JSONObject r = result(s.users.getJSONObject(i), id);
            if (r != null && r.getIntValue("status") == 1) out.add(s.users.getJSONObject(i));
        }
        out.sort((a, b) -> {
            JSONObject x = result(a, id), y = result(b, id);
            int by = Double.compare(y.getDoubleValue("score"), x.getDoubleValue("score"));
            return by != 0 ? by : Integer.compare(x.getIntValue("answer_time"), y.getIntValue("answer_time"));
        });
        return out;
    }

    private static JSONObject result(JSONObject u, String id) {
        JSONObject special = u.getJSONObject("progress").getJSONObject("special");
        return special == null ? null : special.getJSONObject(id);
    }

    /** Writes each finisher's place into p.user.progress.special.<id>.ranking; call after a result changes. */
    static void rank(StubServer s, String id) {
        List<JSONObject> list = finished(s, id);
        for (int i = 0; i < list.size(); i++) {
            JSONObject r = result(list.get(i), id);
            r.put("id", id);
            r.put("ranking", String.valueOf(i + 1));
        }
    }

    /** GET /v3/wv/special/rank?id=: the ranking page of a special exam. */
    static String rankPage(StubServer s, Map<String, String> q) {
        JSONObject exam = s.pub.getJSONObject("special_exam").getJSONObject(q.getOrDefault("id", ""));
        if (exam == null) return null;
        StringBuilder rows = new StringBuilder();
        for (JSONObject u : finished(s, exam.getString("id"))) {
            JSONObject r = result(u, exam.getString("id"));
            int t = r.getIntValue("answer_time");
            rows.append("<tr><td>").append(r.getString("ranking")).append("</td><td>").append(u.getJSONObject("profile").getString("nickname"))
                    .append("</td><td>").append(r.getString("score")).append("</td><td>").append(t / 60).append("分").append(t % 60).append("秒</td></tr>");
        }
        return Content.html(exam.getString("name") + "排名", "<h3>" + exam.getString("name") + " 排名</h3><table><tr><th>名次</th><th>学员</th><th>得分</th><th>用时</th></tr>"
                + (rows.length() == 0 ? "<tr><td colspan=\"4\">暂无成绩</td></tr>" : rows) + "</table>");
    }
}
