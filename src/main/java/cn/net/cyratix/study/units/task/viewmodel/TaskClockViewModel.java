/*
 * Reads the clock-in button title from Pdu.dp under a fixed key when load runs.
 */
package cn.net.cyratix.study.units.task.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

/**
 * 任务打卡
 */
public class TaskClockViewModel extends ApiStructure {

    public String btn;  // 按钮标题

    @Override
    public void load() {
        btn = Pdu.dp.get("u.task.page_input.btn");
    }

}
