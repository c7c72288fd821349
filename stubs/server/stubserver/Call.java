// The project's stand-in for the app's backend: one API call, its post data and the answer being built.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class Call {
    final StubServer srv;
    final String action, client;
    final JSONObject in;
    final byte[] raw;
    final Map<String, String> query;
    JSONObject user;
    boolean ok = true;
    final JSONObject d = new JSONObject(true), top = new JSONObject(true);
    final JSONArray dp = new JSONArray();

    Call(StubServer srv, String action, String client, byte[] raw, Map<String, String> query) {
        this.srv = srv;
        this.action = action;
        this.client = client == null ? "" : client;
        this.raw = raw;
        this.query = query;
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        JSONObject parsed = null;
        try {
            parsed = body.startsWith("{") ? JSON.parseObject(body) : null;
        } catch (RuntimeException e) {
            // an uploaded file, not post data
        }
        in = parsed == null ? new JSONObject() : parsed;
        user = srv.sessionUser(this.client);
    }

    String str(String key) {
        String v = in.getString(key);
        return v == null ? "" : v.trim();
    }

    void pack(String k, Object v) {
        JSONObject e = new JSONObject(true);
        e.put("k", k);
        e.put("v", v);
        dp.add(e);
    }

    void fail(String msg) {
        ok = false;
        d.put("msg", msg);
    }

    void msg(String msg) {
        d.put("msg", msg);
    }

    void cmd(String cmd) {
        d.put("cmd", cmd);
    }

    boolean needUser() {
        if (user == null) fail("请先登录");
        return user != null;
    }

    String answer() {
        JSONObject rt = new JSONObject(true);
        rt.put("s", ok);
        rt.put("d", d);
        JSONObject out = new JSONObject(true);
        out.putAll(top);
        out.put("rt", rt);
        if (!dp.isEmpty()) out.put("dp", dp);
        return JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
    }

    String summary() {
        String m = d.getString("msg");
        return (ok ? "ok" : "FAIL") + (m == null ? "" : " " + m) + (d.containsKey("cmd") ? " cmd=" + d.get("cmd") : "")
                + (dp.isEmpty() ? "" : " dp=" + dp.size());
    }
}
