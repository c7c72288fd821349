package cn.net.cyratix.study.units.task.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import cn.net.cyratix.study.App;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class MediaUtils {

    public interface OnFrameListener {
        void onFrame(File media);
    }

    /**
     * Takes the first frame of the video at url on a worker thread, stores it as a JPEG in the
     * cache folder and hands the file to listener on the main thread; nothing is delivered when the
     * frame cannot be read.
     */
    public static void getImageForVideo(String url, OnFrameListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (url.startsWith("http")) {
                    retriever.setDataSource(url, new HashMap<>());
                } else {
                    retriever.setDataSource(url);
                }
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null) return;
                File file = new File(App.Companion.getContext().getCacheDir(), "video_thumb_" + url.hashCode() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                handler.post(() -> listener.onFrame(file));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
