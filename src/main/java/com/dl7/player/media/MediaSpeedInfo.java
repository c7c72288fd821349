// Stand-in for IjkPlayerView's MediaSpeedInfo (com.dl7.player), written for this project: one playback speed,
// listed by AdapterMediaSpeed (desc "1.0" is shown as 正常).
package com.dl7.player.media;

public class MediaSpeedInfo {
    private final String desc;
    boolean select;

    MediaSpeedInfo(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelect() {
        return select;
    }
}
