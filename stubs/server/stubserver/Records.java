// The project's stand-in for the app's backend: the study records (wrong book, favourites, notes, history, progress
// report), all computed from what Exercise keeps on the user (records, sheets, favorite, notes, history).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubserver.Exercise.jo;
import static stubserver.Exercise.list;
import static stubserver.Exercise.obj;

class Records {
    static final int PAGE = 10;

    static void register(StubServer s) {
        s.actions.put("favorite/QblistData", c -> {
            if (!c.needUser()) return;
            JSONArray out = new JSONArray(), favs = list(c.user, "favorite", "question");
            boolean after = c.str("last_id").isEmpty();
            for (Object o : favs) {
                JSONObject f = (JSONObject) o;
                if (after && out.size() < PAGE) out.add(jo("id", f.get("qid"), "qid", f.get("qid"),
                        "content", Exercise.question(c.srv, f.getString("qid")).get("question"), "addtime", date(f.getLongValue("addtime"))));
                after |= f.getString("qid").equals(c.str("last_id"));
            }
            c.d.put("data", out);
        });
        s.actions.put("favorite/action", c -> {
            if (!c.needUser()) return;
            JSONArray favs = list(c.user, "favorite", c.str("type"));
            favs.removeIf(f -> c.str("no").equals(((JSONObject) f).getString("no")));
            if ("add".equals(c.str("action"))) favs.add(0, jo("no", c.str("no"), "addtime", date(Course.now())));
            c.pack("p.user.favorite", c.user.get("favorite"));
            c.msg("add".equals(c.str("action")) ? "收藏成功" : "已取消收藏");
        });
        s.actions.put("notes/listData", c -> {
            if (!c.needUser()) return;
            JSONArray notes = list(c.user, "notes"), out = new JSONArray();
            int from = (Math.max(1, c.in.getIntValue("page")) - 1) * PAGE;
            for (int i = from; i < Math.min(notes.size(), from + PAGE); i++) {
                JSONObject n = notes.getJSONObject(i);
                out.add(jo("id", n.get("id"), "qid", n.get("qid"), "addtime", n.get("addtime"), "content", n.get("content"),
                        "question", Exercise.question(c.srv, n.getString("qid")).get("question")));
            }
            c.d.put("data", out);
        });
        s.actions.put("notes/deleteNotes", c -> {
            if (!c.needUser()) return;
            if (!list(c.user, "notes").removeIf(n -> c.str("id").equals(((JSONObject) n).getString("id")))) c.fail("笔记不存在");
        });
        s.actions.put("wrongs/qvList", c -> {
            if (!c.needUser()) return;
            JSONObject products = new JSONObject(true);
            for (Object k : c.in.getJSONArray("key")) {
                String[] pk = ((String) k).split("_", 2);
                JSONObject p = c.srv.pub.getJSONObject("product").getJSONObject(pk[0]), set = Exercise.set(c.srv, pk[pk.length - 1], pk[0]);
                if (p == null || set == null) continue;
                if (!products.containsKey(pk[0])) products.put(pk[0], jo("name", p.get("name"), "no", pk[0], "child", new JSONArray()));
                products.getJSONObject(pk[0]).getJSONArray("child").add(jo("name", set.get("name"), "no", pk[1]));
            }
            c.d.put("data", new JSONArray(new java.util.ArrayList<>(products.values())));
        });
        s.actions.put("history/add", c -> {
            if (!c.needUser()) return;
            add(c.user, jo("no", c.str("no"), "item_no", "1", "name", c.str("name"), "type", c.str("type"),
                    "source", jo("no", c.str("no"), "name", c.str("name"), "type", c.str("type"))));
        });
        s.actions.put("history/listData", c -> {
            if (!c.needUser()) return;
            JSONArray week = new JSONArray(), other = new JSONArray();
            long weekAgo = Course.now() - 7 * 86400;
            for (Object o : list(c.user, "history")) {
                JSONObject h = (JSONObject) o, shown = new JSONObject(true);
                shown.putAll(h);
                shown.put("source", jo("time", date(h.getLongValue("time"))));
                shown.getJSONObject("source").putAll(h.getJSONObject("source"));
                (h.getLongValue("time") >= weekAgo ? week : other).add(shown);
            }
            c.d.put("data", jo("week", week, "other", other));
        });
        s.actions.put("progress/getReport", c -> {
            if (!c.needUser()) return;
            int wrong = 0;
            for (Object r : obj(c.user, "records").values()) wrong += ((JSONObject) r).getIntValue("wrong");
            c.d.put("data", jo("exercise", obj(c.user, "records").size(), "wrong", wrong,
                    "favorite", list(c.user, "favorite", "question").size(), "note", list(c.user, "notes").size()));
        });
        s.actions.put("progress/getContinue", c -> {
            if (!c.needUser()) return;
            JSONObject last = null;
            String lastKey = null;
            for (java.util.Map.Entry<String, Object> e : obj(c.user, "sheets").entrySet()) {
                JSONObject sh = (JSONObject) e.getValue();
                if (sh.getIntValue("status") == 0 && e.getKey().matches("(qv|point)_.*") && (last == null || sh.getLongValue("time") > last.getLongValue("time"))) {
                    last = sh;
                    lastKey = e.getKey();
                }
            }
            if (last == null) { c.d.put("data", ""); return; }
            List<String> key = java.util.Arrays.asList(lastKey.split("_", 3));
            c.d.put("data", jo("name", last.get("name"), "type", key.get(0), "no", key.get(1), "item_no", key.get(2)));
        });
        s.actions.put("progress/resetSchedule", c -> {
            if (!c.needUser()) return;
            obj(c.user, "records").clear();
            obj(c.user, "sheets").clear();
            Exercise.progress(c);
        });
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** Puts an entry first in the user's history, replacing the one of the same product and source. */
    static void add(JSONObject u, JSONObject entry) {
        JSONArray h = list(u, "history");
        String src = entry.getJSONObject("source").getString("no");
        h.removeIf(e -> entry.getString("no").equals(((JSONObject) e).getString("no")) && src.equals(((JSONObject) e).getJSONObject("source").getString("no")));
        entry.put("time", Course.now());
        h.add(0, entry);
    }

    /** The practice or exam paper (sourceType) of a product that was just finished, for history/listData. */
    static void history(StubServer s, JSONObject u, String productNo, String practiceNo, JSONObject set, String sourceType) {
        JSONObject p = s.pub.getJSONObject("product").getJSONObject(productNo);
        add(u, jo("no", productNo, "item_no", p == null ? "1" : p.getString("item_no"), "name", p == null ? productNo : p.getString("name"),
                "type", p == null ? "question_set" : p.getString("type"),
                "source", jo("no", practiceNo, "name", set.getString("name"), "type", sourceType, "question_number", String.valueOf(set.getJSONArray("qids").size()))));
    }
}
