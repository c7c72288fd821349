/*
 * Builds the subject list for the user's subject group and marks the user's current subject. load
 * first reads the title. It then scans every group in "p.subjectgroup" for child entries whose
 * "key" equals the profile's subject group and collects their subject keys. Each collected key is
 * resolved to the JSON under "p.subject.<key>" and parsed into a SubjectBean.
 */
package cn.net.cyratix.study.units.point.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.PointItemBean;
import cn.net.cyratix.study.model.SubjectBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PointSubjectViewModel extends ApiStructure {

    public Context context;
    public String title;
    public List<SubjectBean> subjects;

    public String subjectKey;

    public String identity_no;
    public List<PointItemBean> points;

    public PointSubjectViewModel(Context context) {
        this.context = context;
        subjects = new ArrayList<>();
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.point.topbar.title");

        // subjects is kept across calls, so clearing it stops a repeated load from appending
        // duplicates.
        subjects.clear();
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONArray parentData = Pdu.dp.getJsonArray("p.subjectgroup");
        List<String> subjectList = new ArrayList<>();
        if (parentData != null) {
            for (int i = 0; i < parentData.size(); i++) {
                JSONObject parentObject = parentData.getJSONObject(i);
                if (parentObject != null) {
                    JSONArray childData = parentObject.getJSONArray("child");
                    for (int j = 0; j < childData.size(); j++) {
                        JSONObject childObject = childData.getJSONObject(j);
                        // If several children match the group key, all of their subject arrays are
                        // appended in order, so subjectList can hold the same key more than once.
                        if (childObject.getString("key").equals(subjectGroup)) {
                            subjectList.addAll(childObject.getJSONArray("subject").toJavaList(String.class));
                        }
                    }
                }
            }
        }

        String currentSubject = Pdu.dp.get("p.user.profile.subject");
        int i = 0;
        // Keys with no stored JSON, or whose parsed bean has an empty key, are skipped. subjects
        // can therefore be shorter than subjectList, but it keeps the same order.
        while (i < subjectList.size()) {
            String data = Pdu.dp.get("p.subject." + subjectList.get(i));
            if (!TextUtils.isEmpty(data)) {
                SubjectBean subjectBean = JSON.parseObject(data, SubjectBean.class);
                if (subjectBean != null && !TextUtils.isEmpty(subjectBean.key)) {
                    subjects.add(subjectBean);
                    // Beans are parsed fresh on each load, so the flag cannot carry over from an
                    // earlier call. If the current subject's key appears twice, both copies are
                    // marked.
                    if (subjectBean.key.equals(currentSubject)) {
                        subjectBean.check = true;
                    }
                }
            }
            i++;
        }
    }
}
