/*
 * Binds a MediaPlayer to a seek bar, a play/pause button, optional 15-second skip buttons and two
 * time labels. Each constructor configures a looping music-stream player, starts a one-second
 * Timer and wires the controls, and playUrl then loads and starts a source synchronously. The
 * Timer thread never touches views: it posts an empty message, and the Handler reads the player
 * position and updates the bar and labels. The helper keeps its own isPlaying flag, which gates
 * those refreshes. stop() cancels the timer and releases the player, and the resulting null player
 * makes playUrl, the timer task and the handler return early.
 */
package cn.net.cyratix.study.widget.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.theme.Theme;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerHelper implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener{

    public SeekBar skbProgress;
    public MediaPlayer mediaPlayer;

    /**
     * Play state kept by this helper rather than read from the player. rePlay and onPrepared set
     * it, pause and stop clear it, and the timer task refreshes the views only while it is true.
     */
    private boolean isPlaying;
    private ImageView btnStart;
    private ImageView back;
    private ImageView advance;
    private TextView tvProcess;
    private TextView tvMax;

    /**
     * Optional, so it may stay null. It is called at the end of onPrepared after the views are
     * synced.
     */
    HelperPreparedListener helperPreparedListener;

    /**
     * stop() releases the player and cancels this timer.
     */
    private Timer mTimer = new Timer();

    /**
     * Full-controls constructor; every view argument is dereferenced to attach listeners, so none
     * may be null. The timer fires immediately and then every 1000 ms, even before any source is
     * loaded. The mTimerTask field initializer has already run before this constructor's body
     * schedules it.
     */
    public MediaPlayerHelper(SeekBar skbProgress, ImageView btnStart, ImageView back, ImageView advance, TextView tvProcess, TextView tvMax) {
        this.skbProgress = skbProgress;
        this.btnStart = btnStart;
        this.back = back;
        this.advance = advance;
        this.tvProcess = tvProcess;
        this.tvMax = tvMax;
        isPlaying = false;

        // If creating or configuring the player throws, the error is only logged and construction
        // carries on, so mediaPlayer can be left null.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置播放的
            mediaPlayer.setOnBufferingUpdateListener(this);// 设置缓冲监听事件
            mediaPlayer.setOnPreparedListener(this);// 设置准备播放监听事件
            mediaPlayer.setLooping(true);// 设置为循环播放
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }

        // 启动计时器
        mTimer.schedule(mTimerTask, 0, 1000);

        // 设置seekbar的改变监听事件
        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The bar's range is the duration in milliseconds, so a dragged progress value is
                // passed straight to seekTo as a position.
                if(fromUser == true){
                    mediaPlayer.seekTo(progress);
                }
            }
        });

        // The icon shows the action the next tap will perform. While playing, a tap switches it to
        // the start icon and pauses; otherwise it switches to the pause icon and resumes.
        btnStart.setOnClickListener(waitCurView->{
            if(isPlaying()) {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_voice_start));
                pause();
            } else {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_voice_pause));
                rePlay();
            }
        });

        advance.setOnClickListener(waitCurView->{
            // 15 seconds is applied as 15 × 1000 = 15000 ms from the current position.
            advance(15);
        });
        back.setOnClickListener(waitCurView->{
            back(15);
        });
    }

    /**
     * Compact constructor with no skip buttons, so back and advance stay null. Its play button
     * uses the task audio icons instead of the voice icons.
     */
    public MediaPlayerHelper(SeekBar skbProgress, ImageView btnStart, TextView tvProcess, TextView tvMax) {
        this.skbProgress = skbProgress;
        this.btnStart = btnStart;
        this.tvProcess = tvProcess;
        this.tvMax = tvMax;
        isPlaying = false;

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置播放的
            mediaPlayer.setOnBufferingUpdateListener(this);// 设置缓冲监听事件
            mediaPlayer.setOnPreparedListener(this);// 设置准备播放监听事件
            mediaPlayer.setLooping(true);// 设置为循环播放
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }

        // 启动计时器
        mTimer.schedule(mTimerTask, 0, 1000);

        // 设置seekbar的改变监听事件
        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // As in the other constructor, only user drags seek, not the timer's setProgress.
                if(fromUser == true){
                    mediaPlayer.seekTo(progress);
                }
            }
        });

        btnStart.setOnClickListener(waitCurView->{
            if(isPlaying()) {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                pause();
            } else {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_stop));
                rePlay();
            }
        });
    }

    /**
     * Once stop() has released the player this returns without doing anything. reset() returns the
     * player to its idle state so setDataSource is allowed even after an earlier source. prepare()
     * blocks the calling thread until the source is ready. The P, S and X log lines record
     * timestamps and the elapsed milliseconds for prepare and for start.
     */
    public void playUrl(String url) {
        if(mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.reset();
            // 设置要播放的文件
            mediaPlayer.setDataSource(url);

            long s1 = System.currentTimeMillis();

            Log.e("P", String.valueOf(s1));

            mediaPlayer.prepare();// prepare完成后执行onPrepared,进行缓冲

            long s2 = System.currentTimeMillis();

            Log.e("S", String.valueOf(s2) + " " + (s2 - s1));

            mediaPlayer.start();

            // Setting the range to the duration in ms keeps progress values and seek positions in
            // the same unit.
            skbProgress.setMax(mediaPlayer.getDuration());

            long s3 = System.currentTimeMillis();

            Log.e("X", String.valueOf(s3) + " " + (s3 - s2));

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void rePlay() {
        mediaPlayer.start();
        isPlaying = true;
    }

    public interface HelperPreparedListener{
        void onPrepared(MediaPlayer mp);
    }

    public void setHelperPreparedListener(HelperPreparedListener helperPreparedListener) {
        this.helperPreparedListener = helperPreparedListener;
    }

    // 音频暂停
    public void pause() {
        mediaPlayer.pause();
        isPlaying = false;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The flag is cleared and the timer cancelled before the player is released, so no new refresh
     * is queued against it. Setting mediaPlayer to null is what the null checks elsewhere rely on.
     * A cancelled Timer cannot be scheduled again, so a helper cannot be reused after stop.
     */
    public void stop() {
        isPlaying = false;
        mTimer.cancel();
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void advance(int second) {
        // The target is not clamped. For example, back(15) at 5000 ms requests seekTo(-10000), and
        // the player's own handling of out-of-range positions applies.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + second * 1000);
    }

    public void back(int second) {
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - second * 1000);
    }
    // 通过定时器和Handler来更新进度条
    TimerTask mTimerTask = new TimerTask() {
        // Runs on the Timer's background thread once per second. It skips while paused and while
        // the seek bar is pressed, so a refresh does not pull the thumb away during a drag.
        @Override
        public void run() {
            if(mediaPlayer == null) {
                return;
            }

            if (isPlaying() && skbProgress.isPressed() == false) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this helper.
     * Construction must therefore happen on a looper thread, normally the UI thread, for these
     * view updates to be made there.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(mediaPlayer == null) {
                return;
            }

            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // A duration of zero or less, as before a source is prepared, leaves the views
            // unchanged.
            if (duration > 0) {
                skbProgress.setProgress(position);
                tvProcess.setText(longTimeToString(position));
                tvMax.setText( longTimeToString(duration));
            }
        };
    };

    /**
     * Syncs the bar's range and position and both labels from the prepared player, then pauses it
     * and forwards the event to the optional listener.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("mediaPlayer", "onPrepared");
        skbProgress.setMax(mp.getDuration());
        skbProgress.setProgress(mp.getCurrentPosition());
        tvProcess.setText(longTimeToString(mp.getCurrentPosition()));
        tvMax.setText(longTimeToString(mp.getDuration()));

        mp.pause();
        isPlaying = true;
        if (helperPreparedListener!=null){
            helperPreparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffered share of the bar. With a max of 200000 ms at 40 percent, 200000 × 40 / 100 =
        // 80000. The long cast keeps max × percent from overflowing int on long tracks.
        skbProgress.setSecondaryProgress((int) ((long) skbProgress.getMax() * percent / 100));
        int currentProgress = skbProgress.getMax()
                * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
    }

    /**
     * Formats milliseconds as mm:ss and drops partial seconds. 59999 ms gives 00:59 and 125000 ms
     * gives 02:05. Minutes are not wrapped into hours, so 3725000 ms gives 62:05, and anything
     * under one second gives 00:00.
     */
    private static String longTimeToString(long ms) {
        long secondTimes = ms / 1000;

        if( secondTimes <= 0 ) {
            return "00:00";
        } else if( secondTimes < 60 ) {
            return String.format(Locale.getDefault(),"00:%02d", secondTimes % 60);
        } else {
            return String.format(Locale.getDefault(),"%02d:%02d", secondTimes / 60, secondTimes % 60);
        }
    }
}
