// The project's stand-in for the app's backend: the study records (wrong book, favourite questions, notes, history,
// progress report), all computed from what Exercise keeps on the user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Records {
    static void register(StubServer s) {
    }

    /** Puts a practice of a product first in the user's history (one entry per product and practice). */
    static void history(StubServer s, JSONObject u, String productNo, String practiceNo, JSONObject set) {
        JSONArray h = Exercise.list(u, "history");
        h.removeIf(e -> productNo.equals(((JSONObject) e).getString("no")) && practiceNo.equals(((JSONObject) e).getJSONObject("source").getString("no")));
        JSONObject p = s.pub.getJSONObject("product").getJSONObject(productNo);
        JSONObject src = Exercise.jo("no", practiceNo, "name", set.getString("name"), "type", "practice", "question_number", String.valueOf(set.getJSONArray("qids").size()));
        h.add(0, Exercise.jo("no", productNo, "item_no", p == null ? "" : p.getString("item_no"), "name", p == null ? "" : p.getString("name"),
                "type", p == null ? "question_set" : p.getString("type"), "source", src, "time", System.currentTimeMillis() / 1000));
    }
}
