// The project's stand-in for the app's backend: exam category and subject choice, search, news lists and web pages.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Content {
    private static final int NEWS_PAGE = 4;

    static void register(StubServer s) {
        s.actions.put("subjectgroup/submit", Content::chooseGroup);
        s.actions.put("point/submit", Content::chooseSubject);
        s.actions.put("search/searchin", Content::search);
        s.actions.put("news/listInfo", Content::newsList);
    }

    /** The child of p.subjectgroup with this key (an exam category), or null. */
    static JSONObject group(StubServer s, String key) {
        JSONArray groups = s.pub.getJSONArray("subjectgroup");
        for (int i = 0; i < groups.size(); i++) {
            JSONArray child = groups.getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < child.size(); j++) {
                if (child.getJSONObject(j).getString("key").equals(key)) return child.getJSONObject(j);
            }
        }
        return null;
    }

    private static String profile(Call c, String key) {
        return c.user == null ? "" : c.user.getJSONObject("profile").getString(key);
    }

    static void chooseGroup(Call c) {
        if (!c.needUser()) return;
        JSONObject g = group(c.srv, c.str("sg_key"));
        if (g == null) {
            c.fail("没有这个考试类别");
            return;
        }
        JSONObject p = c.user.getJSONObject("profile");
        JSONArray subjects = g.getJSONArray("subject");
        p.put("subjectgroup", g.getString("key"));
        p.put("subject", subjects.isEmpty() ? "" : subjects.getString(0));
        c.pack("p.user.profile", p);
    }

    static void chooseSubject(Call c) {
        if (!c.needUser()) return;
        JSONObject g = group(c.srv, profile(c, "subjectgroup"));
        if (g == null || !g.getJSONArray("subject").contains(c.str("subject_key"))) {
            c.fail("该科目不属于当前考试类别");
            return;
        }
        c.user.getJSONObject("profile").put("subject", c.str("subject_key"));
        c.pack("p.user.profile", c.user.getJSONObject("profile"));
    }

    /** Subjects of the user's exam category (all subjects when nobody is signed in). */
    private static List<String> subjects(Call c) {
        JSONObject g = group(c.srv, profile(c, "subjectgroup"));
        List<String> keys = new ArrayList<>();
        if (g != null) keys.addAll(g.getJSONArray("subject").toJavaList(String.class));
        else keys.addAll(c.srv.pub.getJSONObject("subject").keySet());
        return keys;
    }

    private static void flatten(JSONArray points, String subject, List<JSONObject> out) {
        for (int i = 0; points != null && i < points.size(); i++) {
            JSONObject p = points.getJSONObject(i).clone();
            p.put("subject_key", subject);
            out.add(p);
            flatten(p.getJSONArray("child"), subject, out);
        }
    }

    static List<JSONObject> points(StubServer s, List<String> subjects) {
        List<JSONObject> out = new ArrayList<>();
        for (String k : subjects) flatten(s.pub.getJSONObject("point").getJSONArray(k), k, out);
        return out;
    }

    static void search(Call c) {
        String word = c.str("content"), type = c.str("type");
        JSONArray list = new JSONArray();
        List<JSONObject> points = points(c.srv, subjects(c));
        if ("1".equals(type)) {
            for (JSONObject p : points) {
                if (!p.getString("name").contains(word)) continue;
                JSONObject b = pick(p, "key", "name", "subject_key", "usability", "associated_no", "case_list");
                b.put("type", "point");
                b.put("summary", "共" + p.getIntValue("questiontotal") + "题");
                list.add(b);
            }
        } else if ("3".equals(type)) {
            for (JSONObject n : visibleNews(c, "")) {
                if (!n.getString("title").contains(word) && !n.getString("summary").contains(word)) continue;
                JSONObject b = pick(n, "id", "title", "summary", "time");
                b.put("type", "news");
                list.add(b);
            }
        } else {
            for (int i = 0; i < c.srv.questions.size(); i++) {
                JSONObject q = c.srv.questions.getJSONObject(i);
                JSONObject point = null;
                for (JSONObject p : points) if (p.getString("key").equals(q.getString("point_key"))) point = p;
                if (point == null || !q.getString("question").contains(word)) continue;
                JSONObject b = pick(q, "id", "question", "subject_key", "point_key");
                b.put("type", "question");
                b.put("content", q.getString("analysis"));
                b.put("qv_key", "");
                b.putAll(pick(point, "usability", "associated_no", "case_list"));
                list.add(b);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("count", list.size());
        c.d.put("data", data);
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) if (from.containsKey(k)) o.put(k, from.get(k));
        return o;
    }

    private static JSONObject brief(JSONObject n) {
        JSONObject b = new JSONObject(true);
        b.putAll(n);
        b.remove("content");
        return b;
    }

    /** News of one tag ("" = all) that fits the user's exam category, newest first. */
    private static List<JSONObject> visibleNews(Call c, String tag) {
        String group = profile(c, "subjectgroup");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < c.srv.news.size(); i++) {
            JSONObject n = c.srv.news.getJSONObject(i);
            JSONArray sg = n.getJSONArray("sg_key");
            if ((tag.isEmpty() || tag.equals(n.getString("tag"))) && (group == null || group.isEmpty() || sg.isEmpty() || sg.contains(group))) {
                out.add(n);
            }
        }
        out.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return out;
    }

    static JSONArray latestNews(StubServer s) {
        List<JSONObject> all = s.news.toJavaList(JSONObject.class);
        all.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        JSONArray out = new JSONArray();
        for (JSONObject n : all.subList(0, Math.min(6, all.size()))) out.add(brief(n));
        return out;
    }

    static void newsList(Call c) {
        List<JSONObject> all = visibleNews(c, c.str("gid"));
        int from = (Math.max(1, c.in.getIntValue("page")) - 1) * NEWS_PAGE;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(from + NEWS_PAGE, all.size()); i++) data.add(brief(all.get(i)));
        c.d.put("data", data);
    }

    /** GET /v3/wv/<path>: staticpage/init?web_no=wN or news/init?wb_no=<id> (no=<id> from a share link), or what a share link
     *  opens: share/app (the about page), share/question?no=<id> (its text), share/product?no=<no>[&code=<the sharer's code>]
     *  (its name and intro); null = no such page. */
    static String page(StubServer s, String path, Map<String, String> q) {
        if (path.equals("staticpage/init")) {
            JSONObject p = s.pages.getJSONObject(q.getOrDefault("web_no", ""));
            return p == null ? null : html(p.getString("title"), p.getString("body"));
        }
        if (path.equals("share/app")) return page(s, "staticpage/init", Map.of("web_no", "w2"));
        if (path.equals("share/question")) {
            JSONObject x = Exercise.question(s, q.getOrDefault("no", ""));
            return x.isEmpty() ? null : html("这道题你会做吗？", "<h3>这道题你会做吗？</h3><p>" + x.getString("question") + "</p>");
        }
        if (path.equals("share/product")) {
            JSONObject p = s.pub.getJSONObject("product").getJSONObject(q.getOrDefault("no", ""));
            String code = q.getOrDefault("code", "");
            return p == null ? null : html(p.getString("name"), "<h3>" + p.getString("name") + "</h3><p>" + p.getString("summary") + "</p>"
                    + (code.isEmpty() ? "" : "<p>邀请码：" + code + "</p>"));
        }
        if (path.equals("special/rank")) return QuestionSet.rankPage(s, q);
        if (path.equals("task/rank")) return Task.rank(s, q);
        if (!path.equals("news/init")) return null;
        for (int i = 0; i < s.news.size(); i++) {
            JSONObject n = s.news.getJSONObject(i);
            if (!n.getString("id").equals(q.getOrDefault("wb_no", q.get("no")))) continue;
            n.put("view_number", n.getIntValue("view_number") + 1);
            return html(n.getString("title"), "<h3>" + n.getString("title") + "</h3><p style=\"color:#999\">" + n.getString("time")
                    + " · 阅读 " + n.getIntValue("view_number") + "</p>" + n.getString("content"));
        }
        return null;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }
}
