// The project's stand-in for the app's backend: the exercise engine's calls (do_exercises/*) over the question bank
// data/questions.json (questions, sets of practices and exams, seed notes). Per user: records {qid: {status, wrong,
// consolidate, qv[]}}, sheets {type_no_item: answer sheet}, favorite.question, notes, corrections, history.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Exercise {
    static final int RIGHT = 1, ERROR = 2, HALF = 3;
    static JSONObject sets;

    static void register(StubServer s) throws IOException {
        JSONObject bank = s.load("questions");
        sets = bank.getJSONObject("sets");
        for (Object o : bank.getJSONArray("notes")) {
            JSONObject n = (JSONObject) o;
            list(s.findUser("mobile", (String) n.remove("mobile")), "notes").add(n);
        }
        for (Map.Entry<String, Object> e : s.pub.getJSONObject("subject").entrySet()) {
            int n = 0;
            for (Object q : s.questions) if (e.getKey().equals(((JSONObject) q).getString("subject_key"))) n++;
            ((JSONObject) e.getValue()).put("questiontotal", String.valueOf(n));
        }
        for (Object points : s.pub.getJSONObject("point").values()) total(s, (JSONArray) points);
        s.actions.put("do_exercises/getQuestion", Exercise::getQuestion);
        s.actions.put("do_exercises/submit", Exercise::submit);
        s.actions.put("do_exercises/getQuestionsFavorite", c -> {
            if (!c.needUser()) return;
            JSONArray ids = new JSONArray();
            for (Object f : list(c.user, "favorite", "question"))
                if (c.in.getJSONArray("ids").contains(((JSONObject) f).get("qid"))) ids.add(((JSONObject) f).get("qid"));
            c.d.put("data", ids);
        });
        s.actions.put("do_exercises/actionFavorite", Exercise::actionFavorite);
        s.actions.put("do_exercises/getQuestionsNotes", Exercise::notes);
        s.actions.put("do_exercises/addNote", Exercise::addNote);
        s.actions.put("do_exercises/actionPraise", c -> {
            if (!c.needUser()) return;
            JSONObject n = findNote(c.srv, c.str("id"));
            if (n == null) { c.fail("笔记不存在"); return; }
            JSONArray p = n.getJSONArray("praise");
            String me = uid(c.user);
            p.remove(me);
            if ("add".equals(c.str("action"))) p.add(me);
            c.d.put("data", p.size());
        });
        s.actions.put("do_exercises/addCorrection", c -> {
            if (!c.needUser()) return;
            if (c.str("type").isEmpty() && c.str("content").isEmpty()) { c.fail("请选择错误类型或填写描述"); return; }
            JSONObject r = new JSONObject(true);
            r.put("id", String.valueOf(c.srv.nextId++));
            r.put("qid", c.str("qid"));
            r.put("type", c.in.get("type"));
            r.put("content", c.str("content"));
            r.put("addtime", now());
            list(c.user, "corrections").add(r);
            c.msg("感谢您的反馈");
        });
        s.actions.put("do_exercises/resetSchedule", c -> {
            if (!c.needUser()) return;
            String type = c.str("type"), no = c.str("no"), key = c.str("item_no") + "_" + no;
            List<String> pts = "point".equals(type) ? subtree(c.srv, no) : null;
            obj(c.user, "records").entrySet().removeIf(e -> pts != null ? pts.contains(question(c.srv, e.getKey()).getString("point_key"))
                    : ((JSONObject) e.getValue()).getJSONArray("qv").contains(key));
            obj(c.user, "sheets").keySet().removeIf(k -> k.startsWith(type + "_" + no + "_"));
            progress(c);
        });
    }

    static JSONObject jo(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String now() {
        return String.valueOf(Course.now());
    }

    static String uid(JSONObject u) {
        return u.getJSONObject("profile").getString("id");
    }

    static JSONObject obj(JSONObject o, String k) {
        if (!(o.get(k) instanceof JSONObject)) o.put(k, new JSONObject(true));
        return o.getJSONObject(k);
    }

    static JSONArray list(JSONObject o, String... path) {
        for (int i = 0; i < path.length - 1; i++) o = obj(o, path[i]);
        String k = path[path.length - 1];
        if (!(o.get(k) instanceof JSONArray)) o.put(k, new JSONArray());
        return o.getJSONArray(k);
    }

    static JSONObject question(StubServer s, String id) {
        for (Object q : s.questions) if (((JSONObject) q).getString("id").equals(id)) return (JSONObject) q;
        return new JSONObject();
    }

    /** Keys of the point and all points under it. */
    static List<String> subtree(StubServer s, String key) {
        List<String> out = new ArrayList<>();
        for (Object subject : s.pub.getJSONObject("point").values()) walk((JSONArray) subject, key, false, out);
        return out;
    }

    private static void walk(JSONArray points, String key, boolean in, List<String> out) {
        for (Object o : points) {
            JSONObject p = (JSONObject) o;
            boolean hit = in || p.getString("key").equals(key);
            if (hit) out.add(p.getString("key"));
            if (p.getJSONArray("child") != null) walk(p.getJSONArray("child"), key, hit, out);
        }
    }

    /** Sets each point's questiontotal from the bank (its own questions and its children's) and returns the sum. */
    private static int total(StubServer s, JSONArray points) {
        int sum = 0;
        for (int i = 0; points != null && i < points.size(); i++) {
            JSONObject p = points.getJSONObject(i);
            int n = total(s, p.getJSONArray("child"));
            for (Object q : s.questions) if (p.getString("key").equals(((JSONObject) q).getString("point_key"))) n++;
            p.put("questiontotal", n);
            sum += n;
        }
        return sum;
    }

    static String pointName(StubServer s, String key) {
        for (JSONObject p : Content.points(s, new ArrayList<>(s.pub.getJSONObject("point").keySet())))
            if (p.getString("key").equals(key)) return p.getString("name");
        return "";
    }

    /** {name, qids, time (minutes)} of set no: in data/questions.json, among product item's sources, or special exam item; else null. */
    static JSONObject set(StubServer s, String no, String item) {
        if (sets.containsKey(no)) return sets.getJSONObject(no);
        JSONObject p = s.pub.getJSONObject("product").getJSONObject(item), se = s.pub.getJSONObject("special_exam");
        JSONObject src = p == null ? null : source(p.getJSONArray("source"), no);
        if (src == null && se != null && se.containsKey(item)) src = jo("name", se.getJSONObject(item).get("name"), "qids", se.getJSONObject(item).get("qids"), "time", se.getJSONObject(item).get("exercise_time"));
        return src == null ? null : jo("name", src.get("name"), "qids", src.get("qids"), "time", String.valueOf(src.get("time")).replaceAll("\\D", ""));
    }

    private static JSONObject source(JSONArray list, String no) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject n = list.getJSONObject(i), f = no.equals(n.getString("no")) && n.containsKey("qids") ? n : source(n.getJSONArray("child"), no);
            if (f != null) return f;
        }
        return null;
    }

    /** {no, item_no} of a set call (the history page sends the two the other way round). */
    static String[] qv(Call c) {
        String no = c.str("no"), item = c.str("item_no");
        return set(c.srv, no, item) != null || set(c.srv, item, no) == null ? new String[]{no, item} : new String[]{item, no};
    }

    static JSONObject set(Call c) {
        return set(c.srv, qv(c)[0], qv(c)[1]);
    }

    static List<JSONObject> select(Call c, String type) {
        List<JSONObject> out = new ArrayList<>();
        String no = c.str("no");
        JSONObject records = obj(c.user, "records");
        if (Arrays.asList("qv", "exam", "special").contains(type)) {
            JSONObject set = set(c);
            if (set != null) for (Object id : set.getJSONArray("qids")) out.add(question(c.srv, (String) id));
            return out;
        }
        List<String> pts = subtree(c.srv, no), ids = new ArrayList<>();
        if ("favorite".equals(type)) for (Object f : list(c.user, "favorite", "question")) ids.add(((JSONObject) f).getString("qid"));
        if ("note".equals(type)) for (Object n : list(c.user, "notes")) ids.add(((JSONObject) n).getString("qid"));
        if ("search".equals(type)) ids.addAll(Arrays.asList(c.str("qids").split(",")));
        String key = qv(c)[1] + "_" + qv(c)[0];
        for (Object o : c.srv.questions) {
            JSONObject q = (JSONObject) o, r = records.getJSONObject(q.getString("id"));
            boolean take;
            if ("point".equals(type)) take = pts.contains(q.getString("point_key"));
            else if ("wrong".equals(type)) take = r != null && r.getIntValue("wrong") == 1 && c.str("consolidate").equals(r.getString("consolidate"))
                    && ("point".equals(c.str("mode")) ? pts.contains(q.getString("point_key")) : r.getJSONArray("qv").contains(key));
            else take = ids.contains(q.getString("id"));
            if (take) out.add(q);
        }
        return out;
    }

    static void getQuestion(Call c) {
        if (!c.needUser()) return;
        String type = c.str("type"), no = c.str("no"), item = c.str("item_no"), scope = type + "_" + no + "_" + item;
        List<JSONObject> qs = select(c, type);
        if (qs.isEmpty()) { c.fail("暂无题目"); return; }
        boolean exam = "exam".equals(type) || "special".equals(type);
        JSONObject sheet = obj(c.user, "sheets").getJSONObject(scope);
        if (sheet != null && sheet.getIntValue("status") == 1) sheet = null;
        Map<String, JSONObject> given = new LinkedHashMap<>();
        if (sheet != null) for (Object a : sheet.getJSONArray("answer")) given.put(((JSONObject) a).getString("qid"), (JSONObject) a);
        JSONArray list = new JSONArray();
        for (JSONObject q : qs) list.add(toQuestion(c.srv, q, given.get(q.getString("id"))));
        JSONObject set = set(c);
        String name = set != null ? set.getString("name") : "point".equals(type) ? pointName(c.srv, no) : c.str("title");
        JSONObject config = new JSONObject(true), submit = new JSONObject(true), body = new JSONObject(true);
        config.put("commit", 1);
        config.put("action", exam ? "next" : "analyze");
        submit.put("id", sheet != null ? sheet.getString("id") : String.valueOf(c.srv.nextId++));
        submit.put("status", 0);
        for (String k : new String[]{"no", "item_no", "type", "mode", "consolidate"}) submit.put(k, c.str(k));
        config.put("submit", submit);
        if (!exam && (set != null || "point".equals(type))) {
            JSONObject cover = new JSONObject(true);
            cover.put("title", name);
            cover.put("mem", "共" + qs.size() + "道题");
            cover.put("des", "练习模式：每题作答后可查看解析");
            config.put("cover", cover);
        }
        for (String k : new String[]{"info", "statistics", "note", "analyze"}) body.put(k, true);
        String at = "favorite".equals(type) || "note".equals(type) ? no : null;
        for (JSONObject q : qs) if (at == null && !given.containsKey(q.getString("id"))) at = q.getString("id");
        if (at != null) body.put("locationQuestion", jo("id", at));
        config.put("body", body);
        config.put("questionGroups", new JSONArray(Collections.singletonList(jo("cover", jo("title", name, "intro", "共" + qs.size() + "题"), "questions", list))));
        long used = sheet == null ? 0 : sheet.getLongValue("answer_time") * 1000;
        JSONObject timer = new JSONObject(true);
        timer.put("type", exam ? "down" : "up");
        timer.put("time", used);
        timer.put("submit_time", used);
        timer.put("surplus_time", exam ? Math.max(0, set.getLongValue("time") * 60000 - used) : 0);
        timer.put("pause", !exam);
        JSONArray menus = new JSONArray();
        for (String m : new String[]{"timer", "collect", "sheet", "deaft", "share", "font", "theme"}) {
            JSONObject menu = new JSONObject(true);
            menu.put("type", m);
            menu.put("unflod", menus.size() < 3);
            if (m.equals("timer")) menu.put("params", timer);
            menus.add(menu);
        }
        config.put("menus", menus);
        config.put("recommend", jo("pass_score", 60, "products", new JSONArray()));
        c.d.put("data", config);
    }

    static JSONObject toQuestion(StubServer s, JSONObject q, JSONObject given) {
        JSONObject t = new JSONObject(true);
        String id = q.getString("id");
        t.put("id", id);
        t.put("type", q.getString("type"));
        t.put("title", q.getString("question"));
        JSONArray mine = given == null ? new JSONArray() : given.getJSONArray("answer"), options = new JSONArray();
        if ("fillin".equals(q.getString("type"))) {
            JSONArray answers = q.getJSONArray("answer");
            for (int i = 0; i < answers.size(); i++) {
                String typed = i < mine.size() ? mine.getString(i) : "";
                options.add(jo("mark", String.valueOf(i + 1), "content", typed, "check", !typed.isEmpty(), "answer", answers.get(i)));
            }
        } else for (Object o : q.getJSONArray("options")) {
            String k = ((JSONObject) o).getString("key");
            options.add(jo("mark", k, "content", ((JSONObject) o).get("text"), "check", mine.contains(k), "right", q.getString("answer").contains(k)));
        }
        t.put("options", options);
        t.put("change", given == null || given.getBooleanValue("change"));
        if (q.containsKey("material")) t.put("material", q.get("material"));
        JSONObject analyze = new JSONObject(true);
        analyze.put("text", q.getString("analysis"));
        analyze.put("video", q.getString("video"));
        analyze.put("audio", q.getString("audio"));
        analyze.put("knowledges", new JSONArray(Collections.singletonList(jo("value", pointName(s, q.getString("point_key"))))));
        t.put("analyze", analyze);
        int right = 0, error = 0;
        for (Object u : s.users) {
            JSONObject r = obj((JSONObject) u, "records").getJSONObject(id);
            if (r != null) { if (r.getIntValue("status") == RIGHT) right++; else error++; }
        }
        t.put("statistics", jo("right", right + "人", "error", error + "人", "rate", right + error == 0 ? "" : right * 100 / (right + error) + "%"));
        return t;
    }

    /** RIGHT, ERROR or HALF (some right options, no wrong one) for an answer to q; 0 when nothing is given. */
    static int score(JSONObject q, JSONArray answer) {
        if (answer == null || answer.isEmpty() || answer.stream().allMatch(a -> String.valueOf(a).trim().isEmpty())) return 0;
        if ("fillin".equals(q.getString("type"))) {
            JSONArray want = q.getJSONArray("answer");
            for (int i = 0; i < want.size(); i++)
                if (i >= answer.size() || !want.getString(i).trim().equals(answer.getString(i).trim())) return ERROR;
            return RIGHT;
        }
        String want = q.getString("answer");
        for (Object a : answer) if (!want.contains(String.valueOf(a))) return ERROR;
        return answer.size() == want.length() ? RIGHT : "multiple".equals(q.getString("type")) ? HALF : ERROR;
    }

    /** Saves the sheet (status 1: finished), records each answer, and answers the score when finished. */
    static void submit(Call c) {
        if (!c.needUser()) return;
        String type = c.str("type"), no = c.str("no"), item = c.str("item_no");
        JSONArray answers = c.in.getJSONArray("answer") == null ? new JSONArray() : c.in.getJSONArray("answer");
        JSONObject sheet = new JSONObject(true);
        sheet.putAll(c.in);
        sheet.put("time", now());
        JSONObject set = set(c);
        sheet.put("name", set != null ? set.getString("name") : "point".equals(type) ? pointName(c.srv, no) : c.str("title"));
        obj(c.user, "sheets").put(type + "_" + no + "_" + item, sheet);
        String key = Arrays.asList("qv", "exam").contains(type) ? qv(c)[1] + "_" + qv(c)[0] : null;
        int[] count = new int[4];
        for (Object o : answers) {
            JSONObject a = (JSONObject) o;
            int st = score(question(c.srv, a.getString("qid")), a.getJSONArray("answer"));
            count[st]++;
            if (st == 0) continue;
            JSONObject r = obj(obj(c.user, "records"), a.getString("qid"));
            if (!r.containsKey("wrong")) { r.put("wrong", 0); r.put("consolidate", 0); }
            r.put("status", st);
            if (st != RIGHT) { r.put("wrong", 1); r.put("consolidate", 0); }
            else if (r.getIntValue("wrong") == 1 && "wrong".equals(type)) r.put("consolidate", 1);
            JSONArray qvs = list(r, "qv");
            if (key != null && !qvs.contains(key)) qvs.add(key);
        }
        if (c.in.getIntValue("status") == 1) {
            if (key != null && set != null) Records.history(c.srv, c.user, qv(c)[1], qv(c)[0], set, "exam".equals(type) ? "exam" : "practice");
            JSONObject data = new JSONObject(true);
            data.put("right", count[RIGHT]);
            data.put("half", count[HALF]);
            data.put("error", count[ERROR]);
            data.put("score", (count[RIGHT] + count[HALF] * 0.5) * 100 / Math.max(1, set == null ? answers.size() : set.getJSONArray("qids").size()));
            c.d.put("data", data);
            JSONObject se = c.srv.pub.getJSONObject("special_exam");
            if ("special".equals(type) && se != null && se.containsKey(item)) {
                obj(obj(c.user, "progress"), "special").put(item, jo("status", 1, "answer_number", answers.size(), "answer_time", c.in.getIntValue("answer_time"),
                        "score", String.valueOf(Math.round(data.getDoubleValue("score") * se.getJSONObject(item).getDoubleValue("score") / 100))));
                QuestionSet.rank(c.srv, item);
            }
        }
        progress(c);
    }

    /**
     * Derives p.user.progress.point and .qv ({exercise, wrong, consolidate}) from the records and sends it; a practice's
     * .qv entry is under <product>_<practice> (the wrong book, the chapter lists) and <practice>_<practice> (the history).
     */
    static void progress(Call c) {
        JSONObject progress = obj(c.user, "progress"), point = new JSONObject(true), qv = new JSONObject(true);
        for (Map.Entry<String, Object> e : obj(c.user, "records").entrySet()) {
            JSONObject r = (JSONObject) e.getValue();
            List<String> keys = new ArrayList<>();
            keys.add("p" + question(c.srv, e.getKey()).getString("point_key"));
            for (Object k : r.getJSONArray("qv")) {
                String practice = ((String) k).split("_", 2)[1];
                keys.add("q" + k);
                keys.add("q" + practice + "_" + practice);
            }
            for (String k : keys) {
                JSONObject p = obj(k.charAt(0) == 'p' ? point : qv, k.substring(1));
                p.put("exercise", p.getIntValue("exercise") + 1);
                p.put("wrong", p.getIntValue("wrong") + r.getIntValue("wrong"));
                p.put("consolidate", p.getIntValue("consolidate") + r.getIntValue("consolidate"));
            }
        }
        progress.put("point", point);
        progress.put("qv", qv);
        c.pack("p.user.progress", progress);
    }

    static void actionFavorite(Call c) {
        if (!c.needUser()) return;
        JSONArray favs = list(c.user, "favorite", "question");
        String qid = c.str("qid");
        favs.removeIf(f -> qid.equals(((JSONObject) f).getString("qid")));
        if ("add".equals(c.str("action"))) {
            JSONObject f = new JSONObject(true);
            f.put("id", qid);
            f.put("qid", qid);
            f.put("addtime", now());
            favs.add(0, f);
        }
        c.d.put("data", favs.size());
    }

    static JSONObject findNote(StubServer s, String id) {
        for (Object u : s.users)
            for (Object n : list((JSONObject) u, "notes")) if (((JSONObject) n).getString("id").equals(id)) return (JSONObject) n;
        return null;
    }

    static JSONObject showNote(JSONObject n, JSONObject owner, JSONObject me) {
        JSONObject o = new JSONObject(true);
        o.put("id", n.get("id"));
        o.put("nickname", owner.getJSONObject("profile").get("nickname"));
        o.put("portrait", owner.getJSONObject("profile").get("icon"));
        o.put("addtime", n.get("addtime"));
        o.put("content", n.get("content"));
        o.put("praise", n.getJSONArray("praise").size());
        o.put("_praised", n.getJSONArray("praise").contains(uid(me)) ? 1 : 0);
        return o;
    }

    static final int NOTE_PAGE = 5;

    /** {ids}: {self: {qid: note}, other: {qid: [first page]}}; {qid, page}: that page of the others' notes, most liked first. */
    static void notes(Call c) {
        if (!c.needUser()) return;
        JSONArray ids = c.in.getJSONArray("ids");
        JSONObject self = new JSONObject(true), other = new JSONObject(true);
        for (Object id : ids == null ? Collections.singletonList(c.str("qid")) : ids) {
            List<JSONObject> others = new ArrayList<>();
            for (Object u : c.srv.users)
                for (Object n : list((JSONObject) u, "notes")) {
                    if (!id.equals(((JSONObject) n).getString("qid"))) continue;
                    JSONObject shown = showNote((JSONObject) n, (JSONObject) u, c.user);
                    if (u == c.user) self.put((String) id, shown); else others.add(shown);
                }
            others.sort((a, b) -> b.getIntValue("praise") - a.getIntValue("praise"));
            int page = ids == null ? c.in.getIntValue("page") : 1, from = Math.min(others.size(), (page - 1) * NOTE_PAGE);
            other.put((String) id, new JSONArray(new ArrayList<>(others.subList(from, Math.min(others.size(), from + NOTE_PAGE)))));
        }
        c.d.put("data", ids == null ? other.get(c.str("qid")) : jo("self", self, "other", other));
    }

    static void addNote(Call c) {
        if (!c.needUser()) return;
        if (c.str("content").isEmpty()) { c.fail("请输入笔记内容"); return; }
        JSONObject note = null;
        for (Object n : list(c.user, "notes")) if (c.str("qid").equals(((JSONObject) n).getString("qid"))) note = (JSONObject) n;
        if (note == null) {
            note = new JSONObject(true);
            note.put("id", String.valueOf(c.srv.nextId++));
            note.put("qid", c.str("qid"));
            note.put("praise", new JSONArray());
            list(c.user, "notes").add(0, note);
        }
        note.put("content", c.str("content"));
        note.put("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        c.d.put("data", jo("id", note.get("id"), "addtime", note.get("addtime")));
    }
}
