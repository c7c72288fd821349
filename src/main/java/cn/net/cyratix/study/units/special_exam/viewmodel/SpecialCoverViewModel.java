/*
 * Loads one special exam for its cover page: the top bar title, a ranking URL carrying the id, and
 * the exam bean from p.special_exam.<id>. When the bean exists, the user's progress record
 * overlays status, rank, score, attempt id and answer counts. A retake flag is then set from a
 * separate progress key.
 */
package cn.net.cyratix.study.units.special_exam.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.units.special_exam.model.SpecialExamItemBean;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class SpecialCoverViewModel extends ApiStructure {
    public String title;
    public SpecialExamItemBean exam;
    public String rankUrl;
    public String id;

    /**
     * The store keys depend on id, so id must be set before load() runs.
     */
    public void load(String id) {
        this.id = id;
        load();
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.special_exam.exam.topbar.title");
        String exam_ranking = Pdu.dp.get("u.special_exam.exam.ranking");
        // With id "12", the URL is the stored ranking address followed by "&id=12".
        rankUrl = exam_ranking + "&id=" + id;

        exam = JsonUtil.toJSONObject(Pdu.dp.get("p.special_exam." + id), SpecialExamItemBean.class);
        if (exam != null) {
            exam.id = id;
            JSONObject leaderBoard = Pdu.dp.getJsonObject("p.user.progress.special." + id);
            if (leaderBoard != null) {
                exam.status = leaderBoard.getInteger("status");
                exam.ranking = leaderBoard.getString("ranking");
                exam.user_score = leaderBoard.getString("score");
                exam.exam_id = leaderBoard.getString("id");
                exam.answer_number = leaderBoard.getInteger("answer_number");
                exam.answer_time = leaderBoard.getInteger("answer_time");
            }
            //判断是否有补考卷
            String bukao = Pdu.dp.get("p.user.progress.exam." + id + "_" + exam.qv_no);
            if (!TextUtils.isEmpty(bukao) && !TextUtils.equals("{}", bukao)) {
                if (TextUtils.equals(JsonUtil.getJsonData(bukao, "status"), "0")) {
                    exam.bukao = true;
                }
            }
        }
    }
}
