/*
 * Holds one exam item and turns its times and status into display text. start_time and submit_time
 * are in seconds, while System.currentTimeMillis() is in milliseconds, so each check divides the
 * clock by 1000 or multiplies the field by 1000. A value of 0 in either time field means that end
 * has no limit, and every method treats it that way.
 */
package cn.net.cyratix.study.units.special_exam.model;

import android.text.TextUtils;

import cn.net.cyratix.study.utils.StringUtils;

public class SpecialExamItemBean {
    public String id;
    public String name;
    public String intro;
    public String score;
    public String qv_no;
    public String question_number;
    public String exercise_time;
    public String ranking;
    public String user_score;
    public long start_time;
    public long submit_time;
    public int answer_time;
    public int answer_number;
    public int status;
    public String exam_id;
    public static final int STATUS_UNDO = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_DOING = 2;
    /**
     * 是否有补考卷
     */
    public boolean bukao;

    /**
     * True once start_time is at or before the current second, so a start_time of 0 always counts
     * as begun.
     */
    public boolean isBegin() {
        return (start_time - (System.currentTimeMillis() / 1000)) <= 0;
    }

    /**
     * 考试是否结束
     */
    public boolean isEnd() {
        // With no submit_time the exam has no end and never reports as ended.
        if (submit_time == 0) {
            return false;
        }
        return (submit_time - (System.currentTimeMillis() / 1000)) <= 0;
    }

    /**
     * 获取考试剩余时间
     */
    public long getSurplusTime() {
        // Returns milliseconds left, never negative; a submit_time of 0 always yields 0.
        long time = (submit_time * 1000) - System.currentTimeMillis();
        if (time <= 0) {
            return 0;
        }
        return time;
    }

    public int examCutdownDays() {
        long dayTime = (start_time * 1000) - System.currentTimeMillis();
        // Anything under one full day, including a start already past, gives 0; for example 1.5
        // days ahead is 129600000 ms, and integer division gives 1.
        if (dayTime < 86400000) {
            return 0;
        } else {
            return (int) (dayTime / 86400000);
        }
    }

    public long examCutdownTimes() {
        // Raw milliseconds until start, which turns negative once the start has passed.
        long dayTime = (start_time * 1000) - System.currentTimeMillis();
        return dayTime;
    }


    public String buildStatusTips() {
        if (isEnd()) {
            return "已结束";
        }
        // The end is checked first, so an ended exam reads as ended even if its start_time lies in
        // the future.
        if (!isBegin()) {
            return "未开始";
        }
        return "已开始";
    }

    public String buildDesc() {
        switch (status) {
            case 1:
            case 2:
                // Status 2 before the end means an attempt is still open; otherwise show score and
                // rank, with a rank that is empty or "0" shown as not yet ranked.
                if (!isEnd() && status == 2) {
                    return "上次测验未完成";
                }
                return "得分：" + user_score + "    排名：" + ((TextUtils.equals(ranking, "0") || TextUtils.isEmpty(ranking)) ? "暂未排名" : ranking);
            default:
                // Status 0, or any value other than 1 and 2, shows question count and minutes.
                return "共" + question_number + "题  |  " + exercise_time + "分钟";
        }
    }

    public String buildTimeStatus() {
        //判断是否结束
        if (isEnd()) {
            return "已结束";
        }
        if (start_time == 0 && submit_time == 0) {
            return "不限时";
        }

        // If start_time is 0 but submit_time is set, the text is the no-limit label, then " ~ ",
        // then the formatted end.
        String desc = "不限时";
        if (start_time != 0) {
            desc = "" + StringUtils.conversionTime(start_time * 1000, "yyyy-MM-dd HH:mm");
        }
        if (submit_time == 0) {
            desc += " ~ 不限时";
        } else {
            desc += " ~ " + StringUtils.conversionTime(submit_time * 1000, "yyyy-MM-dd HH:mm");
        }
        return desc;
    }

    /**
     * Same range text as buildTimeStatus, but without the ended check first.
     */
    public String buildExamTime() {
        if (start_time == 0 && submit_time == 0) {
            return "不限时";
        }
        String desc = "不限时";
        if (start_time != 0) {
            desc = "" + StringUtils.conversionTime(start_time * 1000, "yyyy-MM-dd HH:mm");
        }
        if (submit_time == 0) {
            desc += " ~ 不限时";
        } else {
            desc += " ~ " + StringUtils.conversionTime(submit_time * 1000, "yyyy-MM-dd HH:mm");
        }
        return desc;
    }

}
