// The project's stand-in for the app's backend: clock-in tasks (join, calendar, posts, likes, ranking page) and the
// promoter dashboard (team, commission rates, income computed from the orders it holds).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Task {
    private static final int PAGE = 10;
    private static JSONObject d;

    static void register(StubServer s) throws java.io.IOException {
        d = s.load("task");
        for (String k : new String[]{"tasks", "posts", "orders"}) {
            for (Object o : d.getJSONArray(k)) {
                JSONObject t = (JSONObject) o;
                if (t.containsKey("start")) t.put("starttime", day(t.getIntValue("start")));
                if (t.containsKey("end")) t.put("endtime", day(t.getIntValue("end")));
                if (t.containsKey("day")) t.put("time", day(t.getIntValue("day")));
            }
        }
        s.actions.put("task/lists", Task::lists);
        s.actions.put("task/apply", Task::apply);
        s.actions.put("task/task_record", Task::record);
        s.actions.put("task/save", Task::save);
        s.actions.put("task/task_result_record", Task::results);
        s.actions.put("task/task_praise", Task::praise);
        s.actions.put("factor/info", Task::info);
        s.actions.put("factor/lists", Task::factorLists);
        s.actions.put("factor/add", Task::add);
        s.actions.put("factor/del", Task::del);
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private static JSONObject find(String list, String key, String value) {
        for (Object o : d.getJSONArray(list)) if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    private static String uid(Call c) {
        return Exercise.uid(c.user);
    }

    private static JSONArray joined(Call c) {
        JSONObject j = d.getJSONObject("joined");
        if (!j.containsKey(uid(c))) j.put(uid(c), new JSONArray());
        return j.getJSONArray(uid(c));
    }

    private static List<JSONObject> posts(String task, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : d.getJSONArray("posts")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("task").equals(task) && (uid == null || p.getString("uid").equals(uid))) out.add(p);
        }
        return out;
    }

    /** done: ended, or clocked in as often as the task asks. */
    private static boolean done(JSONObject t, String uid) {
        return t.getString("endtime").compareTo(day(0)) < 0 || posts(t.getString("id"), uid).size() >= t.getIntValue("freq");
    }

    private static JSONObject brief(JSONObject t) {
        return Content.pick(t, "id", "title", "starttime", "endtime", "summary", "freq", "retroactive");
    }

    static void lists(Call c) {
        if (!c.needUser()) return;
        JSONArray doing = new JSONArray(), waiting = new JSONArray(), done = new JSONArray();
        for (Object o : d.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (!joined(c).contains(t.getString("id"))) {
                if (t.getString("endtime").compareTo(day(0)) >= 0) waiting.add(brief(t));
            } else (done(t, uid(c)) ? done : doing).add(brief(t));
        }
        if ("all".equals(c.str("type"))) {
            JSONObject data = new JSONObject(true);
            data.put("doing", doing);
            data.put("waiting", waiting);
            c.d.put("data", data);
        } else c.d.put("data", "done".equals(c.str("type")) ? done : doing);
    }

    static void apply(Call c) {
        if (!c.needUser()) return;
        JSONObject t = find("tasks", "id", c.str("id"));
        if (t == null || t.getString("endtime").compareTo(day(0)) < 0) c.fail("任务不存在或已结束");
        else if (joined(c).contains(t.getString("id"))) c.fail("你已加入该任务");
        else {
            joined(c).add(t.getString("id"));
            c.msg("加入成功");
        }
    }

    static void record(Call c) {
        if (!c.needUser()) return;
        JSONArray days = new JSONArray();
        for (JSONObject p : posts(c.str("id"), uid(c))) days.add(p.getString("time"));
        c.d.put("data", days);
    }

    static void save(Call c) {
        if (!c.needUser()) return;
        JSONObject t = find("tasks", "id", c.str("id"));
        String time = c.str("time"), today = day(0);
        JSONArray img = c.in.getJSONArray("img");
        if (t == null || !joined(c).contains(t.getString("id"))) c.fail("请先加入该任务");
        else if (time.compareTo(t.getString("starttime")) < 0 || time.compareTo(t.getString("endtime")) > 0 || time.compareTo(today) > 0) c.fail("该日期不能打卡");
        else if (time.compareTo(today) < 0 && !"1".equals(t.getString("retroactive"))) c.fail("该任务不允许补卡");
        else if (posts(t.getString("id"), uid(c)).stream().anyMatch(p -> p.getString("time").equals(time))) c.fail("这一天已经打过卡了");
        else if (c.str("content").isEmpty() && (img == null || img.isEmpty()) && c.str("video").isEmpty() && c.str("voice").isEmpty()) c.fail("请填写打卡内容");
        else {
            JSONObject p = new JSONObject(true);
            p.put("id", "p" + c.srv.nextId++);
            p.put("task", t.getString("id"));
            p.put("uid", uid(c));
            p.put("time", time);
            p.put("content", c.str("content"));
            p.put("img", img == null ? new JSONArray() : img);
            p.put("video", c.str("video"));
            p.put("voice", c.str("voice"));
            p.put("praise", new JSONArray());
            d.getJSONArray("posts").add(p);
            c.msg(time.equals(today) ? "打卡成功" : "补卡成功");
        }
    }

    static void results(Call c) {
        if (!c.needUser()) return;
        List<JSONObject> all = posts(c.str("id"), "mine".equals(c.str("type")) ? uid(c) : null);
        all.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        int from = (Math.max(1, c.in.getIntValue("page")) - 1) * PAGE;
        JSONArray data = new JSONArray();
        for (JSONObject p : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))) {
            JSONObject u = c.srv.findUser("id", p.getString("uid"));
            JSONObject r = Content.pick(p, "id", "content", "time", "img", "video", "voice");
            r.put("nickname", u.getJSONObject("profile").getString("nickname"));
            r.put("portrait", u.getJSONObject("profile").getString("icon"));
            r.put("praise", p.getJSONArray("praise").size());
            r.put("is_praised", p.getJSONArray("praise").contains(uid(c)) ? 1 : 0);
            r.put("can_praised", 1);
            data.add(r);
        }
        c.d.put("data", data);
    }

    static void praise(Call c) {
        if (!c.needUser()) return;
        JSONObject p = find("posts", "id", c.str("id"));
        if (p == null || !p.getString("task").equals(c.str("ut_id"))) {
            c.fail("打卡记录不存在");
            return;
        }
        JSONArray who = p.getJSONArray("praise");
        boolean add = "add".equals(c.str("type"));
        if (add == who.contains(uid(c))) c.fail(add ? "你已经点过赞了" : "你还没有点赞");
        else if (add) who.add(uid(c));
        else who.remove(uid(c));
    }

    /** GET wv/task/rank?id=<task>: members of the task by clock-in count. */
    static String rank(StubServer s, Map<String, String> q) {
        JSONObject t = find("tasks", "id", q.get("id"));
        if (t == null) return null;
        StringBuilder b = new StringBuilder("<h3>" + t.getString("title") + " 打卡排行</h3>");
        List<Map.Entry<String, Object>> who = new ArrayList<>(d.getJSONObject("joined").entrySet());
        who.removeIf(e -> !((JSONArray) e.getValue()).contains(t.getString("id")));
        who.sort((a, b2) -> posts(t.getString("id"), b2.getKey()).size() - posts(t.getString("id"), a.getKey()).size());
        for (int i = 0; i < who.size(); i++) {
            b.append("<p>").append(i + 1).append(". ").append(s.findUser("id", who.get(i).getKey()).getJSONObject("profile").getString("nickname"))
                    .append(" 已打卡").append(posts(t.getString("id"), who.get(i).getKey()).size()).append("天</p>");
        }
        return Content.html("打卡排行", b.toString());
    }

    // ---- promoter dashboard ----

    /** Members whose inviter is fid, newest first. */
    private static List<JSONObject> team(String fid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : d.getJSONArray("members")) if (((JSONObject) o).getString("fid").equals(fid)) out.add(0, (JSONObject) o);
        return out;
    }

    /** The user's share of each order: rate% of the amount, split with the promoter under them by that one's scale. */
    static List<JSONObject> income(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : d.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o, buyer = find("members", "id", order.getString("buyer"));
            if (buyer == null) continue;
            BigDecimal pool = order.getBigDecimal("amount").multiply(BigDecimal.valueOf(d.getIntValue("rate"))).divide(BigDecimal.valueOf(100));
            JSONObject via = find("members", "id", buyer.getString("fid"));
            BigDecimal mine = null;
            String desc = order.getString("title");
            if (buyer.getString("fid").equals(uid)) mine = pool;
            else if (via != null && via.getString("fid").equals(uid) && "1".equals(via.getString("role"))) {
                mine = pool.multiply(BigDecimal.valueOf(100 - via.getIntValue("scale"))).divide(BigDecimal.valueOf(100));
                desc = via.getString("nickname") + "推广 " + desc;
            }
            if (mine == null) continue;
            JSONObject r = new JSONObject(true);
            r.put("no", order.getString("no"));
            r.put("nickname", buyer.getString("nickname"));
            r.put("description", desc);
            r.put("money", mine.setScale(2, RoundingMode.HALF_UP).toPlainString());
            r.put("time", order.getString("time"));
            out.add(r);
        }
        out.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return out;
    }

    static void info(Call c) {
        if (!c.needUser()) return;
        BigDecimal month = BigDecimal.ZERO, total = BigDecimal.ZERO;
        for (JSONObject r : income(uid(c))) {
            total = total.add(r.getBigDecimal("money"));
            if (r.getString("time").startsWith(day(0).substring(0, 7))) month = month.add(r.getBigDecimal("money"));
        }
        JSONObject data = new JSONObject(true);
        data.put("number", String.valueOf(team(uid(c)).size()));
        data.put("month", month.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.put("total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        c.d.put("data", data);
    }

    static void factorLists(Call c) {
        if (!c.needUser()) return;
        List<JSONObject> rows = new ArrayList<>();
        String fid = c.str("fid");
        if ("record".equals(c.str("type"))) rows = income(uid(c));
        else {
            JSONObject sub = find("members", "id", fid);
            if (!fid.isEmpty() && (sub == null || !sub.getString("fid").equals(uid(c)))) {
                c.fail("不是你的推广员");
                return;
            }
            for (JSONObject m : team(fid.isEmpty() ? uid(c) : fid)) {
                JSONObject r = Content.pick(m, "id", "role", "portrait", "nickname", "mobile", "scale");
                r.put("fid", m.getString("id"));
                BigDecimal spent = BigDecimal.ZERO;
                for (Object o : d.getJSONArray("orders")) if (((JSONObject) o).getString("buyer").equals(m.getString("id"))) spent = spent.add(((JSONObject) o).getBigDecimal("amount"));
                r.put("amount", spent.toPlainString());
                r.put("number", String.valueOf(team(m.getString("id")).size()));
                if ("1".equals(m.getString("role"))) r.put("scale", m.getString("scale") + "%");
                rows.add(r);
            }
        }
        int from = (Math.max(1, c.in.getIntValue("page")) - 1) * PAGE;
        c.d.put("data", new JSONArray(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())))));
    }

    static void add(Call c) {
        if (!c.needUser()) return;
        String mobile = c.str("mobile"), scale = c.str("scale");
        JSONObject m = find("members", "mobile", mobile);
        if (!"1".equals(c.user.getJSONObject("factor").getString("level"))) c.fail("只有一级推广员可以添加推广员");
        else if (c.str("name").isEmpty() || !mobile.matches("1\\d{10}")) c.fail("请填写姓名和正确的手机号");
        else if (!scale.matches("\\d{1,3}") || Integer.parseInt(scale) > 100) c.fail("佣金比例应为0到100的整数");
        else if (mobile.equals(c.user.getJSONObject("profile").getString("mobile")) || m != null && !m.getString("fid").equals(uid(c))) c.fail("该用户不能成为你的推广员");
        else if (m != null && "1".equals(m.getString("role"))) c.fail("该用户已是推广员");
        else {
            if (m == null) {
                m = new JSONObject(true);
                m.put("id", "m" + c.srv.nextId++);
                m.put("fid", uid(c));
                m.put("mobile", mobile);
                m.put("portrait", c.srv.host() + "media/avatar_" + m.getString("id") + ".png");
                d.getJSONArray("members").add(m);
            }
            m.put("nickname", c.str("name"));
            m.put("role", "1");
            m.put("scale", String.valueOf(Integer.parseInt(scale)));
            c.msg("添加成功");
        }
    }

    static void del(Call c) {
        if (!c.needUser()) return;
        JSONObject m = find("members", "id", c.str("id"));
        if (m == null || !m.getString("fid").equals(uid(c)) || !"1".equals(m.getString("role"))) c.fail("不是你的推广员");
        else {
            m.put("role", "0");
            m.put("scale", "");
            c.msg("已撤销推广资格");
        }
    }
}
