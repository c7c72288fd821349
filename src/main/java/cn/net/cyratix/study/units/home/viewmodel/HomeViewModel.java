/*
 * On load, builds the home page top bar from values read through Pdu.dp. The title button comes
 * from the u.home.topbar.label keys. If that label is empty, it falls back to the name of the
 * subject-group child whose key matches the user's subject group. The same child's examtime drives
 * a countdown message. The progress and search buttons are created only when their config objects
 * exist, and each takes only a cmd.
 */
package cn.net.cyratix.study.units.home.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HomeViewModel extends ApiStructure {

    public TopBar topBar;

    @Override
    public void load() {

        topBar = new TopBar();
        Button titleBtn = new Button();
        titleBtn.text = Pdu.dp.get("u.home.topbar.label.text");
        titleBtn.cmd = Pdu.dp.get("u.home.topbar.label.cmd");

        // Every group's child array is scanned, and each child whose key equals the user's subject
        // group updates the title fallback and the countdown text.
        String subjectKey = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONArray sgs = Pdu.dp.getJsonArray("p.subjectgroup");
        for (int i = 0; i < sgs.size(); i++) {

            JSONArray child = sgs.getJSONObject(i).getJSONArray("child");
            for (int j=0; j<child.size(); j++) {

                if(TextUtils.equals(subjectKey, child.getJSONObject(j).getString("key"))) {
                    // The configured label wins, and a child name fills the title only when the
                    // label is empty.
                    if (TextUtils.isEmpty(titleBtn.text))
                        titleBtn.text = child.getJSONObject(j).getString("name");
                    String examtime = child.getJSONObject(j).getString("examtime");
                    Long currentTime = System.currentTimeMillis();
                    // examtime is in seconds, so it is multiplied by 1000 to compare with the
                    // millisecond clock. An empty value, 0 or a past time leaves the text blank,
                    // and a non-numeric value makes parseLong throw NumberFormatException.
                    if(!TextUtils.isEmpty(examtime) && !TextUtils.equals(examtime, "0")&& Long.parseLong(examtime)*1000 > currentTime){
                        Long remainTime = Long.parseLong(examtime)*1000 - currentTime;
                        //天
                        int days = (int) (remainTime / (1000 * 60 * 60 * 24));
                        if(days != 0){
                            topBar.examDaysRemain = "距离考试还剩"+days+"天";
                        }else{
                            topBar.examDaysRemain = "今天是考试日哟，加油！";
                        }
                    }else{
                        // With several matching children the last one decides the text. With no
                        // match, examDaysRemain stays null rather than empty.
                        topBar.examDaysRemain = "";
                    }
                }
            }
        }
        topBar.title = titleBtn;

        // Both right-side buttons get blank text and only a cmd, and each stays null when its
        // config object is absent.
        JSONObject progressJo = Pdu.dp.getJsonObject("u.home.topbar.right.progress");
        if (progressJo != null) {
            Button progress = new Button();
            progress.text = "";
            progress.cmd = Pdu.dp.getJsonData(progressJo,"cmd");

            topBar.progress = progress;
        }
        JSONObject searchJo = Pdu.dp.getJsonObject("u.home.topbar.right.search");
        if (searchJo != null) {
            Button search = new Button();
            search.text = "";
            search.cmd = Pdu.dp.getJsonData(searchJo,"cmd");
            topBar.search = search;
        }
    }


    public static class TopBar {
        public Button title;
        public Button progress;
        public Button search;
        public String examDaysRemain;
    }

}
