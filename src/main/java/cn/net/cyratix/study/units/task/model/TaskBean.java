/*
 * Holds one task's fields and expands its start and end dates into a day-by-day list of Schedule
 * entries that todaySchedule and callers query. buildSchedules must run before todaySchedule,
 * because schedules starts empty and only that method fills it. The build* methods format fields
 * into display strings. Each Schedule checks itself against the current clock whenever it is
 * asked, so its status can change between calls.
 */
package cn.net.cyratix.study.units.task.model;

import android.text.TextUtils;
import android.util.Log;

import cn.net.cyratix.study.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskBean implements Serializable {

    public String id;
    public String title;        // 任务标题
    public String starttime;    // 开始日期
    public String endtime;      // 结束日期
    public String summary;      // 任务概述
    public String freq;         // 频次
    public String retroactive;  // 是否补打卡（1：可补）
    public String type;         // 任务状态（waiting：未加入；doing：打卡中；done：已完成）

    public List<Schedule> schedules = new ArrayList<>();

    /**
     * Starts type as empty so buildBtnText returns its default empty label until a known status is
     * set.
     */
    public TaskBean() {
        this.type = "";
    }

    /**
     * Clears earlier entries first, so calling this again replaces the list rather than appending
     * to it.
     */
    public void buildSchedules() {
        schedules.clear();

        long start = StringUtils.conversionTime(starttime, "yyyy-MM-dd");
        long end = StringUtils.conversionTime(endtime, "yyyy-MM-dd");

        // A zero from either date conversion ends the build and leaves schedules empty.
        if (start == 0 || end == 0) {
            return;
        }

        // Steps a fixed 86,400,000 ms at a time up to and including end, so equal start and end
        // give one entry and a start after end gives none.
        for (long i = start; i <= end; i += 24 * 60 * 60 * 1000) {
            Schedule schedule = new Schedule(i);
            Log.d("loper7", schedule.year + "-" + schedule.month + "-" + schedule.day + "->isToday:" + schedule.isToday());
            schedules.add(schedule);
        }
    }

    public String buildBtnText() {
        switch (type) {
            case "waiting":
                return "加入打卡";
            case "doing":
                return "去打卡";
            case "done":
                return "已完成";
            default:
                return "";
        }
    }

    public String buildInCome() {
        return starttime + " 至 " + endtime;
    }

    public String buildMakeUpTips() {
        return "是否补卡：" + (TextUtils.equals(retroactive, "1") ? "允许补卡" : "不允许补卡");
    }

    public String buildContent() {
        return "任务内容：" + summary;
    }

    public String buildFrequency() {
        return "打卡次数：" + freq + "次";
    }

    /**
     * Returns the first entry whose date matches today's, or null when none does, which includes
     * the case where buildSchedules has not run.
     */
    public Schedule todaySchedule() {
        for (Schedule schedule : schedules) {
            if (schedule.isToday()) {
                return schedule;
            }
        }
        return null;
    }

    public static class Schedule implements Serializable {

        public boolean clock;  //是否打卡
        public int year;
        public int month;
        public int day;
        public long millisecond;

        public Schedule(Long millis) {
            this.millisecond = millis;
            String date = StringUtils.conversionTime(millis.longValue(), "yyyy-MM-dd");
            year = Integer.parseInt(date.split("-")[0]);
            month = Integer.parseInt(date.split("-")[1]);
            day = Integer.parseInt(date.split("-")[2]);
        }

        public boolean isToday() {
            String date = StringUtils.conversionTime(System.currentTimeMillis(), "yyyy-MM-dd");
            int year = Integer.parseInt(date.split("-")[0]);
            int month = Integer.parseInt(date.split("-")[1]);
            int day = Integer.parseInt(date.split("-")[2]);
            return this.year == year && this.month == month && this.day == day;
        }

        public boolean isBefore() {
            return millisecond < System.currentTimeMillis() && !isToday();
        }

        public boolean isAfter() {
            return millisecond > System.currentTimeMillis() && !isToday();
        }

        /**
         * An unclocked entry reads as missed only for past days; today and future days read as
         * pending.
         */
        public String buildClockTips() {
            if (clock) {
                return "已打卡";
            } else if (isBefore()) {
                return "未打卡";
            } else {
                return "待打卡";
            }
        }

    }
}
