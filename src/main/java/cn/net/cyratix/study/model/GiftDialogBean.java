/*
 * Dialog data: a title, content and command, plus a list of items whose used flag starts false.
 */
package cn.net.cyratix.study.model;

import java.util.List;

public class GiftDialogBean {
    public String title;
    public String content;
    public String cmd;
    public List<Item> list;

    public static class Item {
        public String name;
        public String cmd;
        public String type;
        public String value;
        public String no;
        public String type_name;
        public boolean used = false;
    }
}
