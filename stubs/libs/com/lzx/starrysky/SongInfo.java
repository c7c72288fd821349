// Stand-in for StarrySky's SongInfo (com.lzx:StarrySkyJava), written for this project: one playlist entry.
package com.lzx.starrysky;

public class SongInfo {
    private String songId;
    private String songUrl;
    private String songName;
    private Object tag;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
