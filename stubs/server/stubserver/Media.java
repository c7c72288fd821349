// The project's stand-in for the app's backend: media files (generated images, the theme archive, lesson and question-analysis media with Range support) and uploads.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

class Media {
    private static final int PACE = 64 * 1024;

    static void register(StubServer s) {
        s.actions.put("upload/file", Media::upload);
    }

    /** POST upload/file?name=<file name>, body = the file: kept in memory and served under media/upload/. */
    static void upload(Call c) {
        String name = c.query.getOrDefault("name", "file").replaceAll("[^A-Za-z0-9._-]", "_");
        String id = (c.srv.nextId++) + "-" + name;
        c.srv.uploads.put(id, c.raw);
        c.d.put("url", c.srv.host() + "media/upload/" + id);
    }

    /** The bytes of media/<name>, or null. */
    static byte[] file(StubServer s, String name) throws IOException {
        if (name.startsWith("upload/")) return s.uploads.get(name.substring(7));
        byte[] lesson = Study.media(s, name);
        if (lesson != null) return lesson;
        if (name.startsWith("theme") && name.endsWith(".zip")) return themeZip(s);
        if (name.endsWith(".png") || name.endsWith(".jpg")) return image(name);
        return null;
    }

    /**
     * A whole file (200), or the part a "Range: bytes=a-[b]" header asks for (206), or 404; sent at a pace of 64 KB per
     * 100 ms like a slow line, so a download is seen running.
     */
    static void send(HttpExchange ex, String type, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = range == null || file == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m == null || !m.matches()) {
            write(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
            return;
        }
        int from = Integer.parseInt(m.group(1)), to = m.group(2).isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(m.group(2)), file.length - 1);
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            write(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        write(ex, 206, type, Arrays.copyOfRange(file, from, to + 1));
    }

    private static void write(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; i < data.length; i += PACE) {
                out.write(data, i, Math.min(PACE, data.length - i));
                if (i + PACE < data.length) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
    }

    private static byte[] themeZip(StubServer s) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("theme.json"));
            zip.write(s.theme.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A small picture whose colour comes from its name, so different names look different. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 160, 90);
        g.setColor(Color.WHITE);
        g.fillOval(60, 25, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
