// Stand-in for IjkPlayerView's MediaQualityInfo (com.dl7.player), written for this project: one source the player
// can switch to (index into setVideoSource's five sources), listed by AdapterMediaQuality.
package com.dl7.player.media;

public class MediaQualityInfo {
    final int index;
    private final String desc;
    boolean select;

    MediaQualityInfo(int index, String desc) {
        this.index = index;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelect() {
        return select;
    }
}
