// Stand-in for StarrySky's PlaybackStage (com.lzx:StarrySkyJava), written for this project: the player's stage name.
package com.lzx.starrysky.manager;

public class PlaybackStage {
    public static final String IDEA = "IDEA";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String ERROR = "ERROR";
    public static final String BUFFERING = "BUFFERING";

    private final String stage;

    public PlaybackStage(String stage) {
        this.stage = stage;
    }

    public String getStage() {
        return stage;
    }
}
