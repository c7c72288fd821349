// The project's stand-in for the app's backend: studying the lessons of the catalog's courses (video, audio, live class
// with its chat room, e-book), their media files (and the analysis media the question bank names) and the stored watch
// positions (submit_look_time).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class Study {
    /** Served lesson videos are the shipped clip padded (an MP4 "free" box) to this size, so sizes and progress show. */
    static final int VIDEO_SIZE = 1 << 20;
    static JSONObject data;
    private static byte[] video, audio;

    static void register(StubServer s) throws IOException {
        data = s.load("study");
        JSONObject products = s.pub.getJSONObject("product"), more = data.getJSONObject("source");
        for (String no : more.keySet()) {
            JSONArray list = more.getJSONArray(no);
            for (int i = 0; i < list.size(); i++) {
                if ("vod".equals(list.getJSONObject(i).getString("type")))
                    list.getJSONObject(i).put("size", String.format(Locale.US, "%.2fM", VIDEO_SIZE / 1048576.0));
            }
            products.getJSONObject(no).getJSONArray("source").addAll(list);
        }
        s.actions.put("study/baseInfo", Study::baseInfo);
        s.actions.put("submit_look_time", Study::lookTime);
    }

    /** {course no, lesson} of the catalog lesson with this no, or null. */
    private static Object[] find(StubServer s, String no) {
        JSONObject products = s.pub.getJSONObject("product");
        for (String course : products.keySet()) {
            JSONObject l = find(products.getJSONObject(course).getJSONArray("source"), no);
            if (l != null) return new Object[]{course, l};
        }
        return null;
    }

    private static JSONObject find(JSONArray list, String no) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject l = list.getJSONObject(i), child = find(l.getJSONArray("child"), no);
            if (no.equals(l.getString("no"))) return l;
            if (child != null) return child;
        }
        return null;
    }

    /** The course itself, or a membership whose identity_source has it, held and unexpired. */
    static boolean owns(Call c, String course) {
        JSONObject goods = c.user == null ? new JSONObject() : c.user.getJSONObject("virtual_goods");
        for (String type : goods.keySet()) {
            JSONArray list = goods.getJSONArray(type);
            for (int i = 0; i < list.size(); i++) {
                JSONObject g = list.getJSONObject(i), p = c.srv.pub.getJSONObject("product").getJSONObject(g.getString("key"));
                if (Course.end(g.getString("expiry")) > Course.now()
                        && (course.equals(g.getString("key")) || p != null && p.getJSONArray("identity_source").contains(course))) return true;
            }
        }
        return false;
    }

    /** Post {id, type}: the lesson's stream and the user's stored position; free lessons are open, others need the course. */
    static void baseInfo(Call c) {
        Object[] at = find(c.srv, c.str("id"));
        JSONObject l = at == null ? null : (JSONObject) at[1];
        if (l == null || !l.getString("type").equals(c.str("type"))) {
            c.fail("课程资源不存在");
            return;
        }
        if (l.getIntValue("is_free") != 1 && !owns(c, (String) at[0])) {
            c.fail(c.user == null ? "请先登录" : "请先购买课程");
            return;
        }
        boolean live = "live".equals(l.getString("type"));
        JSONObject base = new JSONObject(true);
        base.put("id", l.getString("no"));
        base.put("name", l.getString("name"));
        base.put("img", c.srv.host() + "media/cover_" + l.getString("no") + ".png");
        base.put("url", live ? c.srv.host() + "media/live_" + l.getString("no") + ".mp4" : l.getString("url"));
        base.put("sd_url", "");
        base.put("download", l.getIntValue("download"));
        base.put("process", c.user == null || live ? 0 : looks(c.user).getIntValue(l.getString("no")));
        String course = c.srv.pub.getJSONObject("product").getJSONObject((String) at[0]).getString("name");
        JSONObject intro = new JSONObject(true).fluentPut("name", "简介").fluentPut("mode", "html").fluentPut("html", new JSONObject(true)
                .fluentPut("head", "").fluentPut("body_content", "<p>" + l.getString("name") + "</p><p>所属课程：" + course + "</p>"));
        JSONArray label = new JSONArray();
        if (live) label.add(chatroom(c, l).toJSONString());
        label.add(intro.toJSONString());
        c.d.put("data", new JSONObject(true).fluentPut("base", base).fluentPut("label", label));
    }

    private static JSONObject chatroom(Call c, JSONObject l) {
        JSONObject chat = data.getJSONObject("chat");
        JSONObject room = new JSONObject(true)
                .fluentPut("user", account(c.user == null ? "guest" : c.user.getJSONObject("profile").getString("uniquecode")))
                .fluentPut("admin", account(chat.getString("admin")))
                .fluentPut("chatroom", "room_" + l.getString("no"));
        return new JSONObject(true).fluentPut("type", "chatroom").fluentPut("name", chat.getString("name")).fluentPut("data", room);
    }

    private static JSONObject account(String id) {
        return new JSONObject(true).fluentPut("account", id).fluentPut("sig", Integer.toHexString(("sig:" + id).hashCode()));
    }

    static JSONObject looks(JSONObject user) {
        if (!user.containsKey("look_time")) user.put("look_time", new JSONObject(true));
        return user.getJSONObject("look_time");
    }

    /** Post = the queued datas {<lesson no>: {type, times (seconds), item_no}}: the positions the next baseInfo gives. */
    static void lookTime(Call c) {
        if (!c.needUser()) return;
        int n = 0;
        for (String no : c.in.keySet()) {
            JSONObject e = c.in.getJSONObject(no);
            if (find(c.srv, no) != null && e != null && e.getIntValue("times") >= 0) {
                looks(c.user).put(no, e.getIntValue("times"));
                n++;
            }
        }
        c.d.put("count", n);
    }

    /**
     * A lesson's file: its video (also a live class's stream live_<no>.mp4), audio (40 s of tone) or e-book, or a question's
     * analysis video or audio (the same clip and tone); else null.
     */
    static byte[] media(StubServer s, String name) throws IOException {
        JSONObject products = s.pub.getJSONObject("product");
        if (products.keySet().stream().noneMatch(no -> served(products.getJSONObject(no).getJSONArray("source"), name))
                && s.questions.stream().noneMatch(q -> Arrays.asList(((JSONObject) q).getString("video"), ((JSONObject) q).getString("audio")).contains(s.host() + "media/" + name))) return null;
        if (name.endsWith(".mp4")) {
            if (video == null) {
                byte[] clip = resource("lesson.mp4");
                video = ByteBuffer.allocate(VIDEO_SIZE).put(clip).putInt(VIDEO_SIZE - clip.length).put("free".getBytes()).array();
            }
            return video;
        }
        if (name.endsWith(".mp3")) return audio == null ? audio = resource("lesson.mp3") : audio;
        JSONArray pages = data.getJSONObject("ebook").getJSONArray(name);
        return pages == null ? null : pdf(pages.toJavaList(String.class));
    }

    private static boolean served(JSONArray list, String name) {
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject l = list.getJSONObject(i);
            if (String.valueOf(l.getString("url")).endsWith("/" + name) || name.equals("live_" + l.getString("no") + ".mp4")
                    || served(l.getJSONArray("child"), name)) return true;
        }
        return false;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = Study.class.getResourceAsStream("/data/" + name)) {
            return in.readAllBytes();
        }
    }

    /** A PDF with one page of text per entry. */
    private static byte[] pdf(List<String> pages) {
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add(null);
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            String stream = "BT /F1 18 Tf 40 700 Td (Page " + (i + 1) + ": " + pages.get(i) + ") Tj ET";
            objs.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + objs.size() + " 0 R >>");
            kids.append(objs.size()).append(" 0 R ");
        }
        objs.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", out.size()));
            out.writeBytes(((i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        String end = "trailer\n<< /Size " + (objs.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + out.size() + "\n%%EOF\n";
        out.writeBytes((xref + end).getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
