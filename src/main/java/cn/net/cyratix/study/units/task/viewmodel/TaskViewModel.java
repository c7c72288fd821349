/*
 * Fetches the task hall's title and its tab list by fixed keys when load runs, using its own Tab
 * type with the same shape as the result page's.
 */
package cn.net.cyratix.study.units.task.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 任务大厅
 */
public class TaskViewModel extends ApiStructure {

    public String title;       // 标题
    public List<Tab> tabs;    // tab 列表


    @Override
    public void load() {
        title = Pdu.dp.get("u.task.topbar.title");
        // Parses the JSON array string stored under the tab key into Tab objects.
        tabs = JsonUtil.toJSONArray(Pdu.dp.get("u.task.tab"), Tab.class);
    }

    public static class Tab implements Serializable {

        public String key;          // 业务绑定 key
        public String text;         // 标题
    }
}
