// Stand-in for IjkPlayerView (com.dl7.player, a player view over ijkplayer), written for this project: a FrameLayout
// over android.widget.VideoView with a title bar, a control bar (play/pause, seek, time, quality, speed, full
// screen), volume keys and the fluent set-up its callers use.
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A FrameLayout that stacks a VideoView, a top bar, a bottom control bar and a right-hand
 * selection panel, driven by fluent setters, a once-a-second progress runnable and orientation
 * changes. Callers set flags and sources with setVideoSource before start(), which hands the path
 * to the VideoView only on first use. The host activity forwards configuration changes, back
 * presses and volume keys to configurationChanged, onBackPressed and handleVolumeKey, and calls
 * onDestroy when done.
 */
public class IjkPlayerView extends FrameLayout {
    /**
     * Labels for the five quality slots, indexed like sources, so markQuality and setVideoSource
     * look them up by slot number.
     */
    private static final String[] QUALITY_DESC = {"流畅", "标清", "高清", "超清", "蓝光"};
    /**
     * Each entry is parsed as a float when picked; entry 1 ("1.0") is the default selection,
     * matching speed's initial 1f.
     */
    private static final String[] SPEEDS = {"0.75", "1.0", "1.25", "1.5", "2.0"};

    private final VideoView videoView;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final TextView tvTitle;
    private final TextView tvPlay;
    private final TextView tvTime;
    private final TextView tvQuality;
    private final TextView tvSpeed;
    private final TextView tvFull;
    private final SeekBar seekBar;
    private final RecyclerView panel;
    /**
     * One slot per quality, null or empty where no source was given; quality is always an index
     * into this array.
     */
    private final String[] sources = new String[5];
    /**
     * Only the non-empty slots, in slot order, so a list position can differ from its slot index:
     * sources at slots 1 and 3 give positions 0 and 1 holding index 1 and 3.
     */
    private final List<MediaQualityInfo> qualities = new ArrayList<>();
    private final List<MediaSpeedInfo> speeds = new ArrayList<>();
    /**
     * Only the siblings this view hid on entering landscape, so returning to portrait shows
     * exactly those and leaves already-hidden views alone.
     */
    private final List<View> hiddenSiblings = new ArrayList<>();
    private int quality;
    private float speed = 1f;
    private int themeColor = Color.WHITE;
    private boolean live;
    private boolean audio;
    private boolean local;
    /**
     * True once the current source's path is set on the VideoView; start() sets the path only
     * while this is false, and stop() and reset() clear it so the next start reloads.
     */
    private boolean loaded;
    private boolean fullScreen;
    /**
     * Layout height saved on entering landscape and restored on return to portrait.
     */
    private int portraitHeight;
    /**
     * Only obtainable in the prepared callback, and needed to change speed; stop() and reset()
     * null it so applySpeed skips a stopped player.
     */
    private MediaPlayer mediaPlayer;
    private BackListener backListener;
    private IMediaPlayer.OnInfoListener infoListener;

    /**
     * Scheduled 4 s after the bars are shown; any new show, drag or panel open cancels the pending
     * run first.
     */
    private final Runnable hideBars = () -> _setControlBarVisible(false);
    /**
     * Posted from onAttachedToWindow and rescheduling itself each second until removed on detach
     * or in onDestroy.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // getDuration reports -1 before the media is prepared, so it is clamped to keep the
            // seek bar's maximum non-negative.
            int duration = Math.max(videoView.getDuration(), 0);
            int position = videoView.getCurrentPosition();
            seekBar.setMax(duration);
            // While the user holds the thumb, its position is left alone so it doesn't jump back
            // under the finger.
            if (!seekBar.isPressed()) {
                seekBar.setProgress(position);
            }
            tvTime.setText(live ? "直播" : time(position) + "/" + time(duration));
            tvPlay.setText(videoView.isPlaying() ? "❚❚" : "▶");
            postDelayed(this, 1000);
        }
    };

    public interface BackListener {
        void back();
    }

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        topBar = bar(Gravity.TOP);
        // In full screen, back only requests portrait; the layout is restored once
        // configurationChanged receives the new orientation.
        text(topBar, "‹", v -> {
            if (fullScreen) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (backListener != null) {
                backListener.back();
            }
        }).setTextSize(22);
        tvTitle = text(topBar, "", null);
        tvTitle.setSingleLine();

        bottomBar = bar(Gravity.BOTTOM);
        tvPlay = text(bottomBar, "▶", v -> {
            if (videoView.isPlaying()) {
                onPause();
            } else {
                start();
            }
        });
        seekBar = new SeekBar(context);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Dragging cancels auto-hide; the seek happens only on release, and showing the bars again
        // restarts the 4 s timer.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                removeCallbacks(hideBars);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seekTo(bar.getProgress());
                _setControlBarVisible(true);
            }
        });
        tvTime = text(bottomBar, "", null);
        tvQuality = text(bottomBar, "", v -> showPanel(newQualityAdapter()));
        tvSpeed = text(bottomBar, "倍速", v -> showPanel(newSpeedAdapter()));
        // Only the orientation is requested here; resizing happens when the host passes the
        // resulting configuration to configurationChanged.
        tvFull = text(bottomBar, "全屏", v -> setOrientation(fullScreen
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));

        panel = new RecyclerView(context);
        panel.setLayoutManager(new LinearLayoutManager(context));
        panel.setBackgroundColor(0xCC000000);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        for (String s : SPEEDS) {
            speeds.add(new MediaSpeedInfo(s));
        }
        speeds.get(1).select = true;

        // A speed picked before the media was prepared is applied here, once a player exists.
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applySpeed();
        });
        // The caller's listener receives null as the player; with no listener the event counts as
        // unhandled.
        videoView.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(null, what, extra));
        // Returning true marks the error handled, so the VideoView shows no dialog of its own.
        videoView.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(getContext(), "播放失败", Toast.LENGTH_SHORT).show();
            return true;
        });
        // A tap anywhere on the player toggles both bars, judged by the bottom bar's current
        // visibility.
        setOnClickListener(v -> _setControlBarVisible(bottomBar.getVisibility() != VISIBLE));
    }

    private LinearLayout bar(int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private TextView text(LinearLayout parent, String text, OnClickListener listener) {
        TextView tv = new TextView(getContext());
        // 8 dp converted to pixels; at density 2.0 this is 16 px on each side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
        parent.addView(tv);
        return tv;
    }

    /**
     * Hours appear only from one hour up: 3725000 ms gives s = 3725 and "1:02:05", while 65000 ms
     * gives "01:05".
     */
    private static String time(int ms) {
        int s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Clears only the three mode flags; sources, quality and speed are kept.
     */
    public IjkPlayerView init() {
        live = false;
        audio = false;
        local = false;
        refreshBars();
        return this;
    }

    public IjkPlayerView isLive(boolean live) {
        this.live = live;
        refreshBars();
        return this;
    }

    public IjkPlayerView isAudio(boolean audio) {
        this.audio = audio;
        refreshBars();
        return this;
    }

    public IjkPlayerView isLocalVideo(boolean local) {
        this.local = local;
        refreshBars();
        return this;
    }

    /**
     * Only stored here; setVideoSource is where it picks a source, so set it before that call.
     */
    public IjkPlayerView setMediaQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public IjkPlayerView setThemeColor(int color) {
        themeColor = color;
        seekBar.setProgressTintList(ColorStateList.valueOf(color));
        seekBar.setThumbTintList(ColorStateList.valueOf(color));
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * The five sources are smooth, medium, high, super and blu-ray; the one at the media quality plays, or else the
     * first one given.
     */
    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHigh, String bd) {
        String[] given = {smooth, medium, high, superHigh, bd};
        qualities.clear();
        for (int i = 0; i < given.length; i++) {
            sources[i] = given[i];
            if (!TextUtils.isEmpty(given[i])) {
                qualities.add(new MediaQualityInfo(i, QUALITY_DESC[i]));
            }
        }
        // Falls back to the first given slot when the requested one is out of range or empty:
        // quality 4 with only slots 1 and 2 given becomes 1. With none given it becomes 0, and
        // start() then returns without playing.
        if (quality < 0 || quality >= sources.length || TextUtils.isEmpty(sources[quality])) {
            quality = qualities.isEmpty() ? 0 : qualities.get(0).index;
        }
        markQuality();
        refreshBars();
        return this;
    }

    public IjkPlayerView start() {
        if (!loaded) {
            // With no source, start returns without touching the play label or the bars.
            if (TextUtils.isEmpty(sources[quality])) {
                return this;
            }
            // Local HLS playlists are swapped for a directly playable file first; see playable.
            videoView.setVideoPath(playable(sources[quality]));
            loaded = true;
        }
        videoView.start();
        tvPlay.setText("❚❚");
        _setControlBarVisible(true);
        return this;
    }

    /**
     * Also clears local, but keeps the live and audio flags, quality and speed for the next
     * setVideoSource.
     */
    public void reset() {
        videoView.stopPlayback();
        loaded = false;
        local = false;
        mediaPlayer = null;
        for (int i = 0; i < sources.length; i++) {
            sources[i] = null;
        }
        qualities.clear();
        seekBar.setProgress(0);
        panel.setVisibility(GONE);
        refreshBars();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public void stop() {
        videoView.stopPlayback();
        loaded = false;
        mediaPlayer = null;
    }

    public void onPause() {
        videoView.pause();
        tvPlay.setText("▶");
    }

    /**
     * Both runnables are removed before stopping so neither touches the views after teardown.
     */
    public void onDestroy() {
        removeCallbacks(progress);
        removeCallbacks(hideBars);
        stop();
    }

    public int getCurPosition() {
        return videoView.getCurrentPosition();
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    /**
     * Hiding also closes the panel. Audio mode never schedules auto-hide, since there is no
     * picture to uncover.
     */
    public void _setControlBarVisible(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : GONE);
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
        removeCallbacks(hideBars);
        if (visible && !audio) {
            postDelayed(hideBars, 4000);
        }
        if (!visible) {
            panel.setVisibility(GONE);
        }
    }

    /**
     * True means the key was consumed: the music stream is stepped up or down with the system
     * volume UI shown. Any other key returns false for the caller to handle.
     */
    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /**
     * Closes the panel first, then leaves full screen; false tells the host to handle back itself.
     */
    public boolean onBackPressed() {
        if (panel.getVisibility() == VISIBLE) {
            panel.setVisibility(GONE);
            return true;
        }
        if (fullScreen) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /** Landscape fills the screen with the player (its siblings hidden), portrait puts the layout back. */
    public void configurationChanged(Configuration config) {
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Repeated calls with the same orientation return early; a second landscape pass would
        // otherwise save MATCH_PARENT as the portrait height.
        if (landscape == fullScreen) {
            return;
        }
        fullScreen = landscape;
        ViewGroup.LayoutParams lp = getLayoutParams();
        ViewGroup parent = (ViewGroup) getParent();
        if (landscape) {
            portraitHeight = lp.height;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // With no parent there are no siblings to hide, only the height to change.
            for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                    hiddenSiblings.add(child);
                }
            }
        } else {
            lp.height = portraitHeight;
            for (View child : hiddenSiblings) {
                child.setVisibility(VISIBLE);
            }
            hiddenSiblings.clear();
        }
        setLayoutParams(lp);
        tvFull.setText(landscape ? "退出全屏" : "全屏");
        // The window's full-screen flag follows the orientation, covering the status bar only in
        // landscape.
        Activity activity = activity();
        if (activity != null) {
            if (landscape) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The progress loop runs only while the view is attached.
        post(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        removeCallbacks(hideBars);
        super.onDetachedFromWindow();
    }

    private Activity activity() {
        Context c = getContext();
        // Unwraps ContextWrapper layers until an Activity is found. An application context yields
        // null, and orientation requests and window flags are then skipped.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private void setOrientation(int orientation) {
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** MediaPlayer plays no HLS from a file: a cached playlist plays its first segment file, the whole video. */
    private String playable(String source) {
        // Only local .m3u8 paths are read; the first non-blank line not starting with '#' is
        // returned as written. For "#EXTM3U", "#EXTINF:10," then "seg0.ts", this gives "seg0.ts".
        // On a read error or with no such line, the playlist path itself is returned.
        if (!local || !source.endsWith(".m3u8")) {
            return source;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(source))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    return line.trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return source;
    }

    private void refreshBars() {
        // INVISIBLE rather than GONE keeps the seek bar's share of the row, so the other labels
        // don't shift in live mode.
        seekBar.setVisibility(live ? INVISIBLE : VISIBLE);
        tvSpeed.setVisibility(live ? GONE : VISIBLE);
        // The quality choice appears only with more than one source and never for local playback.
        tvQuality.setVisibility(qualities.size() > 1 && !local ? VISIBLE : GONE);
        tvFull.setVisibility(audio ? GONE : VISIBLE);
    }

    private void markQuality() {
        for (MediaQualityInfo info : qualities) {
            info.select = info.index == quality;
        }
        // Relies on quality being 0 to 4, which setVideoSource ensures.
        tvQuality.setText(QUALITY_DESC[quality]);
    }

    private void showPanel(RecyclerView.Adapter<?> adapter) {
        panel.setAdapter(adapter);
        panel.setVisibility(VISIBLE);
        // Auto-hide is cancelled so the panel doesn't vanish mid-choice; hiding the bars would
        // close it.
        removeCallbacks(hideBars);
    }

    private AdapterMediaQuality newQualityAdapter() {
        AdapterMediaQuality adapter = new AdapterMediaQuality(getContext(), qualities, themeColor);
        adapter.setOnItemClickListener((view, position) -> {
            panel.setVisibility(GONE);
            // The list position is mapped back to its slot index, since skipped slots shift
            // positions.
            int target = qualities.get(position).index;
            if (target == quality) {
                return;
            }
            // The current time is captured before the path changes, then the new source seeks to
            // it, so playback resumes at the same point.
            int at = getCurPosition();
            quality = target;
            markQuality();
            videoView.setVideoPath(sources[quality]);
            loaded = true;
            videoView.seekTo(at);
            videoView.start();
        });
        return adapter;
    }

    private AdapterMediaSpeed newSpeedAdapter() {
        AdapterMediaSpeed adapter = new AdapterMediaSpeed(getContext(), speeds, 0, themeColor);
        adapter.setOnItemClickListener((view, position) -> {
            panel.setVisibility(GONE);
            for (MediaSpeedInfo info : speeds) {
                // Reference comparison marks exactly the tapped entry and clears the rest.
                info.select = info == speeds.get(position);
            }
            speed = Float.parseFloat(speeds.get(position).getDesc());
            // Entry 1 is "1.0", so choosing it puts back the default label; any other shows e.g.
            // "1.5x".
            tvSpeed.setText(position == 1 ? "倍速" : speeds.get(position).getDesc() + "x");
            applySpeed();
        });
        return adapter;
    }

    private void applySpeed() {
        // PlaybackParams needs API 23, so below that the chosen speed is only stored. The player's
        // rejection is reported with a toast.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= 23) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException e) {
                Toast.makeText(getContext(), "不支持倍速播放", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
