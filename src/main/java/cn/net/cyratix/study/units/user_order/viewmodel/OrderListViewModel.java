/*
 * Reads the order list page's top bar title from Pdu.dp when load runs.
 */
package cn.net.cyratix.study.units.user_order.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

public class OrderListViewModel extends ApiStructure {


    public String topbar_title;

    @Override
    public void load() {
        topbar_title = Pdu.dp.get("u.user_order.topbar.title");
    }
}
