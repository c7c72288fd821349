/*
 * Resolves a subject key, parses the point list stored as JSON under "p.point.<key>" into
 * PointItemBean objects, then walks that tree so every item runs buildRecord. When no key was
 * passed in, the first subject from SubjectBean.getWithUserSubjectGroup is used. If that list is
 * also empty, the key stays null or empty, and the lookup becomes "p.point.null" or "p.point.".
 */
package cn.net.cyratix.study.units.point.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.PointItemBean;
import cn.net.cyratix.study.model.SubjectBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.List;

public class PointNewViewModel extends ApiStructure {

    public Context context;
    public String subjectKey;

    public String identity_no;
    public List<PointItemBean> points;

    public PointNewViewModel(Context context, String subjectKey) {
        this.context = context;
        this.subjectKey = subjectKey;
    }

    @Override
    public void load() {
        if (TextUtils.isEmpty(subjectKey)) {
            List<SubjectBean> subjectBeans = SubjectBean.getWithUserSubjectGroup();
            if (subjectBeans.size() > 0) {
                subjectKey = subjectBeans.get(0).key;
            }
        }
        points = JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subjectKey), PointItemBean.class);
        buildPointData(points);
    }

    /**
     * Depth-first recursion: each node calls buildRecord on itself before its children are
     * visited. A null or empty list ends that branch.
     */
    private void buildPointData(List<PointItemBean> list) {
        if (list != null && list.size() > 0) {
            for (PointItemBean bt : list) {
                bt.buildRecord(bt);
                if (bt.child != null && bt.child.size() > 0) {
                    buildPointData(bt.child);
                }
            }
        }
    }
}
