/*
 * Full-screen activity that plays one video; the static play helper starts it with the title and
 * URL as intent extras. onCreate sets up the IjkPlayerView, wires its back callback to finish the
 * activity, resets it and starts playback. The other overrides pass configuration changes, volume
 * keys, back presses and destruction to the view, and the view may consume an event before the
 * default handling runs.
 */
package com.dl7.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dl7.player.media.IjkPlayerView;

/**
 * 视频播放界面
 */
public class VideoPlayer extends AppCompatActivity {

    private IjkPlayerView player_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        player_view = (IjkPlayerView)findViewById(R.id.player_view);
        player_view.init().isLive(false).setMediaQuality(1).setThemeColor(Color.parseColor("#FFFFFF"));
        player_view.setBackListener(new IjkPlayerView.BackListener() {
            @Override
            public void back() {
                finish();
            }
        });
        player_view.reset();

        // The title and url extras are the ones play puts in, and getStringExtra gives null for a
        // missing extra.
        player_view.setTitle(getIntent().getStringExtra("title")).setVideoSource(null, getIntent().getStringExtra("url"), "", null, null).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        player_view.configurationChanged(newConfig);
    }

    // 播放器相关的生命周期处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result means the view took the volume key, so the system's own handling is
        // skipped.
        if (player_view.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The activity stays open when the view reports that it handled back; otherwise the
        // default back behavior runs.
        if (player_view.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        player_view.onDestroy();
        super.onDestroy();
    }

    /**
     * Callers use this rather than building the intent by hand, so the extra keys match what
     * onCreate reads.
     */
    public static void play(Context context, String title,String url) {
        Intent intent = new Intent(context, VideoPlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
