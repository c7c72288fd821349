/*
 * Data model for the history list. Items are grouped into week and other lists. Each Item has a
 * Source that holds media or practice details. typeName and itemDesc turn the item and source
 * types into display text. For practice sources, buildDesc first calls buildRecord, which
 * refreshes the exercise, wrong and consolidate counts from the Pdu.dp progress entry keyed by
 * source numbers.
 */
package cn.net.cyratix.study.units.history.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HistoryBean {
    public List<Item> week;
    public List<Item> other;

    public static class Item {
        public String no;
        public String item_no;
        public String name;
        public String type;
        public Source source;

        /**
         * type must be non-null. "course" and "question_set" get labels, and any other value
         * returns an empty string.
         */
        public String typeName() {

            switch (type) {

                case "course":
                    return "课程";

                case "question_set":
                    return "题集";

                default:
                    return "";

            }
        }

        /**
         * Depends on source.type in the same way. Media types join time and progress with four
         * spaces; for example, "12:30" and "50%" become "12:30    50%".
         */
        public String itemDesc() {

            switch (source.type) {

                case "vod":

                case "voice":

                    return source.time + "    " + source.progress;


                case "live":

                    return source.time + "    " + source.progress;


                case "practice":

                    // This path also reloads the counts as a side effect of buildDesc.
                    return source.buildDesc();

                default:
                    return "";

            }
        }
    }

    public static class Source {
        public String no;
        public String name;
        public String type;
        public String time;
        public String progress;
        public String question_number;
        public int exercise;
        public int wrong;
        public int consolidate;

        /**
         * Writes into point, not this. The lookup key uses this.no first and point.no second.
         */
        public void buildRecord(Source point) {

            // The counts are reset first, so a missing progress record leaves zeros instead of
            // earlier values.
            point.exercise = 0;
            point.wrong = 0;
            point.consolidate = 0;

            // For example, no "A1" and point.no "B2" read "p.user.progress.qv.A1_B2".
            JSONObject progressHistory = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + no + "_" + point.no));

            if (progressHistory == null)
                return;

            // getIntValue gives 0 for an absent key, so partial records still fill all three
            // counts.
            point.exercise = progressHistory.getIntValue("exercise");
            point.wrong = progressHistory.getIntValue("wrong");
            point.consolidate = progressHistory.getIntValue("consolidate");

        }

        public String buildDesc() {
            // Passing this uses the source's own number on both sides of the key, as in "X_X".
            buildRecord(this);
            // With exercise 5, question_number "20", consolidate 2 and wrong 3, this yields
            // "已练：5/20        巩固：2/3".
            return "已练：" + exercise + "/" + question_number + "        " + "巩固：" + consolidate + "/" + wrong;
        }

    }
}
