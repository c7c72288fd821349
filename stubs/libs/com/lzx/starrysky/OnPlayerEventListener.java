// Stand-in for StarrySky's OnPlayerEventListener (com.lzx:StarrySkyJava), written for this project.
package com.lzx.starrysky;

import com.lzx.starrysky.manager.PlaybackStage;

public interface OnPlayerEventListener {
    void onPlaybackStageChange(PlaybackStage stage);
}
