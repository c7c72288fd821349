/*
 * Data for a timed dialog: id, title, a freq code that matches one of the FREQ constants, the
 * integer starttime, endtime, indexid and lastTime, and a list of image-and-command entries.
 */
package cn.net.cyratix.study.model;

import java.util.List;

public class LifeDialogBean {

    public static final String FREQ_ONCE = "once";
    public static final String FREQ_REBOOT = "reboot";
    public static final String FREQ_1D = "1d";
    public static final String FREQ_2D = "2d";
    public static final String FREQ_3D = "3d";

    public String id;
    public String title;
    public String freq;

    public int starttime;
    public int endtime;

    public int indexid;

    public int lastTime;

    public List<Content> content;

    public static class Content{
        public String img;
        public String cmd;
    }
}
