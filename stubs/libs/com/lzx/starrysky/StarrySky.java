// Stand-in for StarrySky (com.lzx:StarrySkyJava), written for this project: a playlist of SongInfo played one at
// a time through android.media.MediaPlayer, with stage changes reported to the registered listeners.
package com.lzx.starrysky;

import android.app.Application;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StarrySky {
    private static final StarrySky INSTANCE = new StarrySky();

    private final List<SongInfo> playlist = new ArrayList<>();
    private final Map<String, OnPlayerEventListener> listeners = new LinkedHashMap<>();
    private MediaPlayer player;
    private SongInfo current;
    private String stage = PlaybackStage.IDEA;
    private boolean prepared;
    private int bufferedPercent;

    /**
     * The application is ignored here and apply does nothing, so with works without setup; in
     * StarrySky, init returns a configuration whose apply sets the player up.
     */
    public static StarrySky init(Application application) {
        return INSTANCE;
    }

    public void apply() {
    }

    public static StarrySky with() {
        return INSTANCE;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        listeners.put(tag, listener);
    }

    public void removePlayerEventListener(String tag) {
        listeners.remove(tag);
    }

    public void addSongInfo(SongInfo info) {
        playlist.add(info);
    }

    public void removeSongInfo(String songId) {
        for (int i = playlist.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(playlist.get(i).getSongId(), songId)) {
                playlist.remove(i);
            }
        }
    }

    public void playMusicById(String songId) {
        for (SongInfo info : playlist) {
            if (TextUtils.equals(info.getSongId(), songId)) {
                play(info, 0);
                return;
            }
        }
    }

    private void play(SongInfo info, long from) {
        release();
        current = info;
        setStage(PlaybackStage.BUFFERING);
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (from > 0) {
                mp.seekTo((int) from);
            }
            mp.start();
            setStage(PlaybackStage.PLAYING);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        player.setOnCompletionListener(mp -> setStage(PlaybackStage.IDEA));
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            setStage(PlaybackStage.ERROR);
            return true;
        });
        try {
            player.setDataSource(info.getSongUrl());
            player.prepareAsync();
        } catch (Exception e) {
            release();
            setStage(PlaybackStage.ERROR);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferedPercent = 0;
    }

    private void setStage(String newStage) {
        if (newStage.equals(stage)) {
            return;
        }
        stage = newStage;
        PlaybackStage event = new PlaybackStage(newStage);
        for (OnPlayerEventListener l : new ArrayList<>(listeners.values())) {
            l.onPlaybackStageChange(event);
        }
    }

    public void pauseMusic() {
        if (isPlaying()) {
            player.pause();
            setStage(PlaybackStage.PAUSE);
        }
    }

    public void restoreMusic() {
        if (isPaused()) {
            player.start();
            setStage(PlaybackStage.PLAYING);
        }
    }

    public void stopMusic() {
        if (player != null && prepared) {
            player.stop();
        }
        release();
        setStage(PlaybackStage.IDEA);
    }

    /** Seeks the current song; when it had ended or was stopped it plays again from there. */
    public void seekTo(long pos) {
        if (prepared) {
            player.seekTo((int) pos);
            if (isIdea()) {
                player.start();
                setStage(PlaybackStage.PLAYING);
            }
        } else if (current != null && !PlaybackStage.BUFFERING.equals(stage)) {
            play(current, pos);
        }
    }

    public boolean isPlaying() {
        return PlaybackStage.PLAYING.equals(stage);
    }

    public boolean isPaused() {
        return PlaybackStage.PAUSE.equals(stage);
    }

    public boolean isIdea() {
        return PlaybackStage.IDEA.equals(stage);
    }

    public boolean isCurrMusicIsPlaying(String songId) {
        return isPlaying() && current != null && TextUtils.equals(current.getSongId(), songId);
    }

    public boolean isCurrMusicIsPaused(String songId) {
        return isPaused() && current != null && TextUtils.equals(current.getSongId(), songId);
    }

    public long getPlayingPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getBufferedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }
}
