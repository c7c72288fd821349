// The project's stand-in for the app's backend: lessons (video, audio, live class, e-book), their media, the
// stored watch positions (submit_look_time) and the lesson lists of the download page.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

class Study {
    static JSONObject data;
    private static byte[] video;

    static void register(StubServer s) throws IOException {
        data = s.load("study");
        s.actions.put("study/baseInfo", Study::baseInfo);
        s.actions.put("study/sourceList", Study::sourceList);
        s.actions.put("submit_look_time", Study::lookTime);
    }

    /** The lessons of a course as ProductSourceBean entries (url, size from the served file). */
    static JSONArray lessons(StubServer s, String course) throws IOException {
        JSONArray out = new JSONArray();
        JSONArray list = data.getJSONObject("lessons").getJSONArray(course);
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject l = (JSONObject) list.getJSONObject(i).clone();
            l.remove("intro");
            l.remove("pages");
            l.put("url", url(s, l));
            if (!"live".equals(l.getString("type")) && !"ebook".equals(l.getString("type")))
                l.put("size", String.format(Locale.US, "%.2fM", media(s, l.getString("no") + ext(l)).length / 1048576.0));
            out.add(l);
        }
        return out;
    }

    private static String ext(JSONObject l) {
        String type = l.getString("type");
        return type.equals("voice") ? ".wav" : type.equals("ebook") ? ".pdf" : ".mp4";
    }

    private static String url(StubServer s, JSONObject l) {
        return s.host() + "media/lesson/" + l.getString("no") + ext(l);
    }

    /** {course, lesson} of the lesson with this no, or null. */
    private static String[] find(String no) {
        JSONObject all = data.getJSONObject("lessons");
        for (String course : all.keySet()) {
            JSONArray list = all.getJSONArray(course);
            for (int i = 0; i < list.size(); i++) if (list.getJSONObject(i).getString("no").equals(no)) return new String[]{course, String.valueOf(i)};
        }
        return null;
    }

    private static JSONObject lesson(String[] at) {
        return at == null ? null : data.getJSONObject("lessons").getJSONArray(at[0]).getJSONObject(Integer.parseInt(at[1]));
    }

    /** Free lessons are open to all; others need the course, or a membership that includes it, unexpired. */
    static boolean owns(Call c, String course) {
        if (c.user == null) return false;
        JSONObject goods = c.user.getJSONObject("virtual_goods");
        for (String type : goods.keySet()) {
            JSONArray list = goods.getJSONArray(type);
            for (int i = 0; i < list.size(); i++) {
                JSONObject g = list.getJSONObject(i);
                long expiry = g.getLongValue("expiry");
                if (expiry != 0 && expiry < System.currentTimeMillis() / 1000) continue;
                JSONObject p = c.srv.pub.getJSONObject("product").getJSONObject(g.getString("key"));
                if (g.getString("key").equals(course) || p != null && p.getJSONArray("identity_source").contains(course)) return true;
            }
        }
        return false;
    }

    static void baseInfo(Call c) throws IOException {
        String[] at = find(c.str("id"));
        JSONObject l = lesson(at);
        if (l == null || !l.getString("type").equals(c.str("type"))) {
            c.fail("课程资源不存在");
            return;
        }
        if (l.getIntValue("is_free") != 1 && !owns(c, at[0])) {
            c.fail(c.user == null ? "请先登录" : "请先购买课程");
            return;
        }
        JSONObject base = new JSONObject(true);
        base.put("id", l.getString("no"));
        base.put("name", l.getString("name"));
        base.put("img", c.srv.host() + "media/cover_" + l.getString("no") + ".png");
        base.put("url", url(c.srv, l));
        base.put("sd_url", "vod".equals(l.getString("type")) ? url(c.srv, l).replace(".mp4", "_sd.mp4") : "");
        base.put("download", l.getIntValue("download"));
        base.put("process", c.user == null ? 0 : looks(c.user).getIntValue(l.getString("no")));
        JSONArray label = new JSONArray();
        JSONObject intro = new JSONObject(true);
        intro.put("name", "简介");
        intro.put("mode", "html");
        intro.put("html", new JSONObject().fluentPut("head", "").fluentPut("body_content", "<p>" + l.getString("intro") + "</p>"));
        if ("live".equals(l.getString("type"))) label.add(chatroom(c, l).toJSONString());
        label.add(intro.toJSONString());
        JSONObject d = new JSONObject(true);
        d.put("base", base);
        d.put("label", label);
        c.d.put("data", d);
    }

    private static JSONObject chatroom(Call c, JSONObject l) {
        JSONObject chat = data.getJSONObject("chat");
        String account = c.user == null ? "guest" : c.user.getJSONObject("profile").getString("uniquecode");
        JSONObject room = new JSONObject(true);
        room.put("user", account(account));
        room.put("admin", account(chat.getString("admin")));
        room.put("chatroom", "room_" + l.getString("no"));
        return new JSONObject(true).fluentPut("type", "chatroom").fluentPut("name", chat.getString("name")).fluentPut("data", room);
    }

    private static JSONObject account(String id) {
        return new JSONObject(true).fluentPut("account", id).fluentPut("sig", Integer.toHexString(("sig:" + id).hashCode()));
    }

    private static JSONObject looks(JSONObject user) {
        if (!user.containsKey("look_time")) user.put("look_time", new JSONObject(true));
        return user.getJSONObject("look_time");
    }

    /** Post = the queued datas {<lesson no>: {type, times (seconds), item_no}}: the positions the next baseInfo gives. */
    static void lookTime(Call c) {
        if (!c.needUser()) return;
        int n = 0;
        for (String no : c.in.keySet()) {
            JSONObject e = c.in.getJSONObject(no);
            if (find(no) != null && e != null && e.getIntValue("times") >= 0) {
                looks(c.user).put(no, e.getIntValue("times"));
                n++;
            }
        }
        c.d.put("count", n);
    }

    /** The downloadable lessons of a course for the cache page: post {no}. */
    static void sourceList(Call c) throws IOException {
        if (!data.getJSONObject("lessons").containsKey(c.str("no"))) {
            c.fail("课程不存在");
            return;
        }
        JSONArray list = lessons(c.srv, c.str("no")), out = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject l = list.getJSONObject(i);
            if (l.getIntValue("is_free") == 1 || owns(c, c.str("no"))) out.add(l);
        }
        c.d.put("data", out);
    }

    /** media/lesson/<no>[_sd].<ext>: a 40 s video (also the live stream), a 40 s tone (WAV) or the e-book (PDF), or null. */
    static byte[] media(StubServer s, String name) throws IOException {
        int dot = name.lastIndexOf('.');
        JSONObject l = dot < 0 ? null : lesson(find(name.substring(0, dot).replace("_sd", "")));
        if (l == null || !ext(l).equals(name.substring(dot))) return null;
        if (name.endsWith(".wav")) return wav(40);
        if (name.endsWith(".pdf")) return pdf(l.getJSONArray("pages").toJavaList(String.class));
        if (video == null) {
            try (InputStream in = Study.class.getResourceAsStream("/data/lesson.mp4")) {
                video = in.readAllBytes();
            }
        }
        return name.endsWith(".mp4") ? video : null;
    }

    private static byte[] wav(int seconds) {
        int rate = 8000, n = rate * seconds;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / rate));
        return b;
    }

    /** A PDF with one page of text (its printable ASCII) per entry. */
    private static byte[] pdf(java.util.List<String> pages) {
        StringBuilder kids = new StringBuilder();
        java.util.List<String> objs = new java.util.ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add(null);
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            String text = "(Page " + (i + 1) + ": " + pages.get(i).replaceAll("[^\\x20-\\x7e]", "").replace("(", "").replace(")", "") + ") Tj";
            String stream = "BT /F1 18 Tf 40 700 Td " + text + " ET";
            objs.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + objs.size() + " 0 R >>");
            kids.append(objs.size()).append(" 0 R ");
        }
        objs.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objs.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
