/*
 * Describes one clock-in submission kind as a key, an icon drawable and a display label, and
 * create() supplies the fixed set of such kinds.
 */
package cn.net.cyratix.study.units.task.model;

import cn.net.cyratix.study.R;

import java.util.ArrayList;
import java.util.List;

public class ClockInType {

    public String key;
    public int iconResId;
    public String value;

    public ClockInType(String key, int iconResId, String value) {
        this.key = key;
        this.iconResId = iconResId;
        this.value = value;
    }

    /**
     * Builds a new list on each call, ordered photo, video, audio, so a caller can change its copy
     * without affecting the next call.
     */
    public static List<ClockInType> create() {
        List<ClockInType> list = new ArrayList<>();
        list.add(new ClockInType("photo", R.drawable.ic_task_publish_photo, "图片"));
        list.add(new ClockInType("video", R.drawable.ic_task_publish_video, "视频"));
        list.add(new ClockInType("audio", R.drawable.ic_task_publish_audio, "音频"));
        return list;
    }
}
