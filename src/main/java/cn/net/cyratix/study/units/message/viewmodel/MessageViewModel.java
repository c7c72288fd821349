/*
 * Supplies the message page's top-bar title from the Pdu.dp store when load runs; load sets only
 * title and leaves continueBtn as it is.
 */
package cn.net.cyratix.study.units.message.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

public class MessageViewModel extends ApiStructure {
    public String title;
    public ApiStructure.Button continueBtn;

    @Override
    public void load() {
        title=Pdu.dp.get("u.message.topbar.title");
    }

    /**
     * Plain data holder with public fields and no logic; Usability groups three strings under it.
     */
    public static class Common {

        public String coupon;
        public String expiry;
        public Usability usability;

        public static class Usability {
            public String add;
            public String buy;
            public String free;
        }
    }
}
