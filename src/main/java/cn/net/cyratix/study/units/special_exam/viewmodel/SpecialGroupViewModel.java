/*
 * Builds an exam group from p.exam_item.<id>, then loads one exam bean per id in child from
 * p.special_exam.<key>.
 */
package cn.net.cyratix.study.units.special_exam.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.units.special_exam.model.SpecialExamItemBean;
import cn.net.cyratix.study.units.special_exam.model.SpecialGroupBean;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class SpecialGroupViewModel extends ApiStructure {
    public String id;
    public SpecialGroupBean specialGroup;

    public void load(String id) {
        this.id = id;
        load();
    }

    @Override
    public void load() {
        specialGroup = JsonUtil.toJSONObject(Pdu.dp.get("p.exam_item." + id), SpecialGroupBean.class);
        // items is rebuilt only when the group and its child list exist. Child ids with no stored
        // exam are skipped, so items can be shorter than child.
        if (specialGroup != null && specialGroup.child != null) {
            specialGroup.items = new ArrayList<>();
            for (String key : specialGroup.child) {
                SpecialExamItemBean specialItem = JsonUtil.toJSONObject(Pdu.dp.get("p.special_exam." + key), SpecialExamItemBean.class);
                if (specialItem == null) continue;
                specialItem.id = key;
                JSONObject leaderBoard = Pdu.dp.getJsonObject("p.user.progress.special." + key);
                // Only status, rank and score are overlaid here, unlike the cover view, which also
                // fills the attempt id and answer fields.
                if (leaderBoard != null) {
                    specialItem.status = leaderBoard.getInteger("status");
                    specialItem.ranking = leaderBoard.getString("ranking");
                    specialItem.user_score = leaderBoard.getString("score");
                }
                specialGroup.items.add(specialItem);
            }
        }
    }
}
