package cn.net.cyratix.study.units.study.helper;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Offline playback of a cached lesson: rewrites the lesson's HLS playlist so that every segment points at the
 * downloaded file in the cache folder (a segment's start/end query becomes an EXT-X-BYTERANGE).
 */
public class PlayerHelper {

    public void creatM3U8File(String m3u8, String cacheFolder, String outPath) {
        if (TextUtils.isEmpty(m3u8)) {
            return;
        }
        StringBuilder out = new StringBuilder();
        for (String line : m3u8.split("\r?\n")) {
            String text = line.trim();
            if (!text.isEmpty() && !text.startsWith("#")) {
                Uri uri = Uri.parse(text);
                String start = uri.getQueryParameter("start");
                String end = uri.getQueryParameter("end");
                if (start != null && end != null) {
                    long from = Long.parseLong(start);
                    out.append("#EXT-X-BYTERANGE:").append(Long.parseLong(end) - from + 1).append('@').append(from).append('\n');
                }
                text = cacheFolder + uri.getLastPathSegment();
            }
            out.append(text).append('\n');
        }
        File file = new File(outPath);
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
