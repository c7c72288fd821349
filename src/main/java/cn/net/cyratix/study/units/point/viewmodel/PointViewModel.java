/*
 * Loads the screen title, the current subject and that subject's point list. The key comes from
 * the profile's subject and falls back to the first subject of the user's subject group. Both the
 * SubjectBean and the PointItemBean list are then parsed from JSON under "p.subject.<key>" and
 * "p.point.<key>". Unlike PointNewViewModel, these items are not run through buildRecord.
 */
package cn.net.cyratix.study.units.point.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.PointItemBean;
import cn.net.cyratix.study.model.SubjectBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.List;

public class PointViewModel extends ApiStructure {
    public SubjectBean subject;
    public String subjectKey;
    public List<SubjectBean> subjects;

    public String title;
    public List<PointItemBean> points;

    @Override
    public void load() {
        title = Pdu.dp.get("u.point.topbar.title");
        subjectKey = Pdu.dp.get("p.user.profile.subject");
        if (TextUtils.isEmpty(subjectKey)) {
            List<SubjectBean> subjectBeans = SubjectBean.getWithUserSubjectGroup();
            if (subjectBeans.size() > 0) {
                subjectKey = subjectBeans.get(0).key;
            }
        }
        subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject." + subjectKey), SubjectBean.class);
        points = JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subjectKey), PointItemBean.class);
    }
}
