/*
 * Fills the progress screen: a title, two fixed action buttons, up to four configurable buttons
 * and two counters. load reads the entries of "u.progress.main.bottom", matches each by its "key",
 * and copies "name" into the button text and "cmd" into its command. A button whose key never
 * appears stays null. getQuestionSetTotal and getQuestionTotal do not depend on load and can be
 * called in any order.
 */
package cn.net.cyratix.study.units.progress.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.model.SubjectBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;

public class ProgressViewModel extends ApiStructure {

    public static class Common {
        public String coupon;
        public String expiry;
        public Usability usability;

        public static class Usability {
            public String free;
            public String add;
            public String buy;
        }
    }

    public String title;

    public Button continueBtn;
    public Button resetBtn;
    public Button mistake;
    public Button collect;
    public Button mark;
    public Button question;

    @Override
    public void load() {
        title = Pdu.dp.get("u.progress.topbar.title");

        // The two fixed buttons are created before the config check, so they exist even when the
        // early return below fires.
        continueBtn = new Button();
        continueBtn.text = "继续练习";

        resetBtn = new Button();
        resetBtn.text = "重置进度";

        JSONArray jsonArray = Pdu.dp.getJsonArray("u.progress.main.bottom");
        // With no config, question, mistake, collect and mark all stay null, so the view must
        // null-check them.
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            // Keys other than the four handled are ignored. If a key repeats, the later entry
            // replaces the button built from the earlier one.
            switch (jsonArray.getJSONObject(i).getString("key")) {
                case "myquestion_set":
                    question = new Button();
                    question.text = jsonArray.getJSONObject(i).getString("name");
                    question.cmd = jsonArray.getJSONObject(i).getString("cmd");
                    break;
                case "wrongs":
                    mistake = new Button();
                    mistake.text = jsonArray.getJSONObject(i).getString("name");
                    mistake.cmd = jsonArray.getJSONObject(i).getString("cmd");
                    break;
                case "favorite":
                    collect = new Button();
                    collect.text = jsonArray.getJSONObject(i).getString("name");
                    collect.cmd = jsonArray.getJSONObject(i).getString("cmd");
                    break;
                case "notes":
                    mark = new Button();
                    mark.text = jsonArray.getJSONObject(i).getString("name");
                    mark.cmd = jsonArray.getJSONObject(i).getString("cmd");
                    break;

            }
        }
    }

    /**
     * Counts the user's owned question sets that belong to the current subject group. Each entry's
     * "key" is looked up as "p.product.<key>" and parsed into a ProductBean, and entries with no
     * parsable product are skipped. A product counts when its sg_key contains the profile's
     * subject group. For example, three owned sets of which two products match gives 2, and a
     * missing list gives 0.
     */
    public int getQuestionSetTotal() {
        int total = 0;
        JSONArray questionSets = Pdu.dp.getJsonArray("p.user.virtual_goods.question_set");
        if (questionSets == null) {
            return total;
        }
        for (int i = 0; i < questionSets.size(); i++) {
            String qsetKey = questionSets.getJSONObject(i).getString("key");
            ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + qsetKey), ProductBean.class);
            if (productBean != null) {
                if (productBean.sg_key.contains(Pdu.dp.get("p.user.profile.subjectgroup"))) {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * Sums questiontotal over the subjects of the user's subject group. Each value is a string
     * parsed with Integer.parseInt, so it must be a decimal integer or NumberFormatException is
     * thrown. For example, "120" and "80" give 200, and an empty group gives 0.
     */
    public int getQuestionTotal() {
        int total = 0;
        for (SubjectBean subjectBean : SubjectBean.getWithUserSubjectGroup()) {
            total = total + Integer.parseInt(subjectBean.questiontotal);
        }
        return total;
    }


}
