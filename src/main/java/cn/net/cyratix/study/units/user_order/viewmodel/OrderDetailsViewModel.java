/*
 * Fills the order detail page's title, plus an explanation label and lines, from Pdu.dp keys,
 * parsing the lines from a JSON array string.
 */
package cn.net.cyratix.study.units.user_order.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.List;

public class OrderDetailsViewModel extends ApiStructure {

    public String topbar_title;
    public String ex_lable;
    public List<String> ex_content;

    @Override
    public void load() {
        topbar_title = Pdu.dp.get("u.user_order.detail.topbar.title");
        ex_lable = Pdu.dp.get("c.other.order.label");
        ex_content = JsonUtil.toJSONArray(Pdu.dp.get("c.other.order.content"), String.class);
    }

    /**
     * Joins ex_content once load has filled it, ending each entry with a newline, so the entries a
     * and b give a, newline, b, newline.
     */
    public String getExContent() {

        String ex_c = "";
        for (String content : ex_content) {
            ex_c += content + "\n";
        }

        return ex_c;
    }
}
