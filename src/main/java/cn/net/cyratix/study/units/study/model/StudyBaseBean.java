/*
 * Plain data holders for a study unit: a label list, a Base record with ids, names, image and
 * media URLs and integer download and process values, and a ChatRoom record whose data gives a
 * chatroom value plus user and admin accounts, each with an account and sig. Only the ChatRoom
 * types implement Serializable, so Base and the outer bean cannot go through Java serialization.
 */
package cn.net.cyratix.study.units.study.model;

import java.io.Serializable;
import java.util.List;

public class StudyBaseBean {
    public List<String> label;
    public Base base;

    public static class Base {
        public String id;
        public String name;
        public String img;
        public String url;
        public String sd_url;
        public int download;
        public int process;
    }

    public static class ChatRoom implements Serializable {
        public Data data;
        public String name;

        public static class Data implements Serializable {
            public Account user;
            public Account admin;
            public String chatroom;
        }

        public static class Account implements Serializable {
            public String account;
            public String sig;
        }
    }
}
