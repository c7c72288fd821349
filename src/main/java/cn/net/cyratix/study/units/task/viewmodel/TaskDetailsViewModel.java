/*
 * Loads the detail page's title and two button labels by fixed keys, and builds the rank page
 * address.
 */
package cn.net.cyratix.study.units.task.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

public class TaskDetailsViewModel extends ApiStructure {

    public String title;       // 标题
    public String btn_left;    // 左按钮标题
    public String btn_right;    // 右按钮标题


    @Override
    public void load() {
        title = Pdu.dp.get("u.task.page_month.topbar.title");
        btn_left = Pdu.dp.get("u.task.page_month.btn.left");
        btn_right = Pdu.dp.get("u.task.page_month.btn.right");
    }

    /**
     * Appends the task id and the stored user unique code as query parameters to the configured
     * rank base, e.g. base B and id 7 give B?id=7&code= followed by the code.
     */
    public String buildRankUrl(String id) {
        return Pdu.dp.get("u.task.page_month.rank") + "?id=" + id + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
    }
}
