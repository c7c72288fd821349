/*
 * Fetches the result page's title and its tab list by fixed keys when load runs.
 */
package cn.net.cyratix.study.units.task.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 任务结果
 */
public class TaskResultViewModel extends ApiStructure {

    public String title;       // 标题
    public List<Tab> tabs;    // tab 列表


    @Override
    public void load() {
        title = Pdu.dp.get("u.task.page_result.topbar.title");
        // The stored tab value is a JSON array string, which JsonUtil decodes into a list of Tab
        // objects.
        tabs = JsonUtil.toJSONArray(Pdu.dp.get("u.task.page_result.tab"), Tab.class);
    }

    public static class Tab implements Serializable {

        public String key;          // 业务绑定 key
        public String text;         // 标题
    }
}
