/*
 * Loads the subject-group page title and the list of groups from Pdu.dp.
 */
package cn.net.cyratix.study.units.subjectgroup.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.SubjectGroupBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SubjectGroupViewModel extends ApiStructure {
    public String title;
    public List<SubjectGroupBean> list;

    @Override
    public void load() {
        title = Pdu.dp.get("u.subjectgroup.topbar.title");
        // list starts empty, so it is never null after load. If "p.subjectgroup" returns null it
        // stays empty; otherwise fastjson's toJavaList replaces it with the converted beans.
        list = new ArrayList<>();
        JSONArray productArray = Pdu.dp.getJsonArray("p.subjectgroup");
        if (productArray != null) {
            list = productArray.toJavaList(SubjectGroupBean.class);
        }
    }
}
