package cn.net.cyratix.study;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's media playback (set in robolectric.properties): a device decodes the stream; here every source is taken
 * as a 40 s clip (the length of the lesson media the backend stand-in serves), whose position runs with the clock.
 * A recording is written to its output file when it stops, as many bytes as its bit rate gives for the time recorded
 * (the host has no microphone, so they are zeros).
 */
public class HostMedia {
    static final int DURATION = 40000;

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(String path) throws java.io.IOException {
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(DURATION, 0));
            super.setDataSource(path);
        }
    }

    /** A VideoView that plays: the position runs while started and the first frame is reported as rendered. */
    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        @RealObject
        VideoView real;
        private long startedAt = -1;
        private int base;
        private boolean rendered;

        @Implementation
        @Override
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            setDuration(DURATION);
            base = 0;
            startedAt = -1;
            rendered = false;
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            if (startedAt < 0 && getVideoPath() != null) {
                startedAt = SystemClock.uptimeMillis();
            }
            if (!rendered && getVideoPath() != null) {
                rendered = true;
                new Handler(Looper.getMainLooper()).post(() -> {
                    MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(real, "mOnInfoListener");
                    if (info != null) info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                });
            }
        }

        @Implementation
        @Override
        protected void pause() {
            base = getCurrentPosition();
            startedAt = -1;
            super.pause();
        }

        @Implementation
        @Override
        protected void seekTo(int msec) {
            base = msec;
            if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected int getCurrentPosition() {
            return startedAt < 0 ? base : (int) Math.min(DURATION, base + SystemClock.uptimeMillis() - startedAt);
        }
    }

    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[(int) (getAudioEncodingBitRate() / 8 * (SystemClock.uptimeMillis() - startedAt) / 1000)]);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
