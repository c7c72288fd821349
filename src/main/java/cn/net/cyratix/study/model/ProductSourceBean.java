/*
 * Learning material within a product, which may nest children. buildRecord fills done, wrong and
 * consolidate by reading stored progress for each leaf and adding children into their parents.
 * buildDesc then turns type, size, time, progress and those counts into a summary line.
 */
package cn.net.cyratix.study.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ProductSourceBean implements Serializable {
    public String type;
    public String name;
    public String no;
    public String number;
    public int done;
    public int wrong;
    public int consolidate;
    public List<ProductSourceBean> child;
    public int group;
    public int is_free;

    public int download;
    public String size;
    public String progress;

    public int mode;

    public String url;
    public String time;

    public String live_status;

    @Type
    public static final String LIVE = "live";
    public static final String VOD = "vod";
    public static final String EBOOK = "ebook";
    public static final String VOICE = "voice";

    public static final String PRACTICE = "practice";
    public static final String EXAM = "exam";
    public static final String POINT = "point";

    /**
     * Source-only marker for the type constants, with no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}

    /**
     *  根据当前资料type展示不同文字
     */
    public String buildDesc(boolean showRecord) {
        // The text depends on type. live shows the time. vod shows size and time, plus progress
        // when showRecord is set. voice, ebook and unknown types give an empty string. exam always
        // shows the total only.
        switch (type) {
            case LIVE:
                return "直播时间:"+time;

            case VOD:
                return showRecord ?
                    "大小:"+size+"    时长:"+time+
                        "    进度:"+progress
                    :
                    "大小:"+size+"    时长:"+time;

            case VOICE:
            case EBOOK:
                return "";

            // The practice counts appear only when showRecord is set and mode is not 0; otherwise
            // just the total is shown.
            case PRACTICE:
            case POINT:
                return showRecord && mode != 0 ?
                     "总题量:"+number+
                     "    已练:" + done +
                     "    错题:" + wrong +
                     "    已巩固:" + consolidate
                    : "总题量:"+number;

            case EXAM:
                return "总题量:"+number;

            default:
                break;
        }

        return "";
    }

    /**
     *  统计专项选择记录
     */
    public void buildRecord(String qv_no, ProductSourceBean item) {
        // The counts are zeroed first so that a parent starts from zero and a leaf with no stored
        // record ends at zero.
        item.done = 0;
        item.wrong = 0;
        item.consolidate = 0;

        // Parents take only the sum of their children and read nothing stored for themselves.
        // Leaves read p.user.progress.qv.<qv_no>_<no>, so qv_no "A" with leaf no "7" reads
        // p.user.progress.qv.A_7.
        if (item.child != null && item.child.size() > 0) {
            for (ProductSourceBean child : item.child) {
                buildRecord(qv_no, child);
                item.done += child.done;
                item.wrong += child.wrong;
                item.consolidate += child.consolidate;
            }
        } else {
            JSONObject obj = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv."+qv_no+"_"+item.no));
            if (obj != null) {
                item.done = obj.getIntValue("exercise");
                item.wrong = obj.getIntValue("wrong");
                item.consolidate = obj.getIntValue("consolidate");
            }
        }
    }
}
