/*
 * Reads the wrongs screen's top bar title and its tab list, parsing the stored JSON array into Tab
 * objects that each hold a key and a name.
 */
package cn.net.cyratix.study.units.wrongs.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.List;

public class WrongsViewModel extends ApiStructure {

    public String title;
    public List<Tab> tabs;

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.wrongs.topbar.title");
        this.tabs = JsonUtil.toJSONArray(Pdu.dp.get("u.wrongs.topbar.tab"), Tab.class);
    }

    public static class Tab{
        public String key;
        public String name;
    }
}
