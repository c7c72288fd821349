/*
 * Holds one clock-in result entry with its media and praise state; canPraise and isPraise treat
 * only the int value 1 as true.
 */
package cn.net.cyratix.study.units.task.model;

import com.lzx.starrysky.SongInfo;

import java.io.File;
import java.util.List;

public class TaskResultBean {
    public String id;
    public String content;
    public String time;
    public int duration;// 播放时长
    public int buffered;// 缓存进度
    public int can_praised;
    public int praise;
    public int is_praised;
    public String nickname;
    public String portrait;
    public int position; //当前的position
    public List<String> img;
    public String video;//视频
    public String voice;
    public File video_thumb;

    public SongInfo songInfo;

    public boolean canPraise(){
        return can_praised == 1;
    }

    public boolean isPraise(){
        return is_praised == 1;
    }

    /**
     * Toggles the praise flag and moves the praise count with it, e.g. unpraised with praise 4
     * becomes praised with 5, and a second call restores both.
     */
    public void reverselike(){
        if (isPraise()){
            is_praised = 0;
            praise--;
        }else{
            is_praised = 1;
            praise++;
        }

    }
}
