/*
 * Builds the top bar of the question page from keyed data in Pdu.dp: a title button, an optional
 * progress button and a countdown text to the user's exam. Each load call replaces topBar with a
 * new TopBar. The exam time comes from matching the user's subject group key against the children
 * of every entry in the "p.subjectgroup" array.
 */
package cn.net.cyratix.study.units.question.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class QuestionViewModel extends ApiStructure {

    public TopBar topBar;

    @Override
    public void load() {

        topBar = new TopBar();

        Button button = new Button();
        button.text = Pdu.dp.get("u.home.topbar.label.text");
        button.cmd = Pdu.dp.get("u.home.topbar.label.cmd");



        // Every group and child is scanned with no break at a match, so a later matching child
        // overwrites the countdown set by an earlier one.
        String subjectgroup = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONArray subjectgroups = Pdu.dp.getJsonArray("p.subjectgroup");
        for (int i = 0; i < subjectgroups.size(); i++) {
            JSONObject subgroup = subjectgroups.getJSONObject(i);
            JSONArray childs = subgroup.getJSONArray("child");
            for (int j = 0; j < childs.size(); j++) {
                if (TextUtils.equals(subjectgroup, childs.getJSONObject(j).getString("key"))) {
                    // The configured label text wins; the matching child's name is used only when
                    // that text is empty.
                    if (TextUtils.isEmpty(button.text)) button.text = childs.getJSONObject(j).getString("name");
                    String examtime=childs.getJSONObject(j).getString("examtime");
                     Long now=System.currentTimeMillis();
                    // examtime is treated as seconds, hence the multiplication by 1000 to compare
                    // with milliseconds. Empty, "0" or a past time gives an empty countdown. A
                    // non-numeric value makes Long.parseLong throw.
                    if (TextUtils.isEmpty(examtime)||TextUtils.equals(examtime,"0")||Long.parseLong(examtime)*1000<=now){
                        topBar.examDaysRemain="";
                    }else {
                        Long time = Long.parseLong(examtime)*1000;
                        Long examdaysRemain=time-now;
                        // Integer division drops the partial day: 36 hours left gives 1, and 20
                        // hours left gives 0, which shows the exam-day message.
                        int day = (int)(examdaysRemain/(1000*60*60*24));
                   if(day!=0){
                       topBar.examDaysRemain="距离考试还剩"+day+"天";
                    }else {
                       topBar.examDaysRemain="今天是考试日哟，加油！";
                   }
                    }
                }
            }

        }


        topBar.title = button;

        // The progress button is built only when its config object exists, with blank text and the
        // "cmd" value from that object; otherwise topBar.progress stays null.
        JSONObject progress = Pdu.dp.getJsonObject("u.question.topbar.right.progress");
        if (progress != null) {
            Button progressButton = new Button();
            progressButton.text="";
            progressButton.cmd= Pdu.dp.getJsonData(progress,"cmd");
            topBar.progress = progressButton;
        }

    }

    public static class TopBar {

        public Button title;

        public Button progress;

        public Button search;

        public String examDaysRemain;

    }
}
