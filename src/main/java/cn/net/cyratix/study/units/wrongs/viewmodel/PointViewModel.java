/*
 * Loads the current subject and its point tree, then prunes the tree down to points with wrong
 * answers. load settles the subject key, parses the subject and the point array stored under that
 * key, and passes the list to buildPointData. buildPointData walks the tree depth first and calls
 * each item's buildRecord before it tests the item's wrong count.
 */
package cn.net.cyratix.study.units.wrongs.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.PointItemBean;
import cn.net.cyratix.study.model.SubjectBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.Iterator;
import java.util.List;

public class PointViewModel extends ApiStructure {

    public String subjectKey;
    public SubjectBean subject;
    public List<PointItemBean> points;

    @Override
    public void load() {
        this.subjectKey = Pdu.dp.get("p.user.profile.subject");
        // With no stored subject key, the first group from SubjectBean.getWithUserSubjectGroup
        // supplies it. With no groups, the key stays as read and the lookups below use it
        // unchanged.
        if(TextUtils.isEmpty(this.subjectKey)){
            List<SubjectBean> groups = SubjectBean.getWithUserSubjectGroup();
            if(groups.size() > 0){
                this.subjectKey = groups.get(0).key;
            }
        }
        this.subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject." + this.subjectKey), SubjectBean.class);
        this.points = JsonUtil.toJSONArray(Pdu.dp.get("p.point." + this.subjectKey), PointItemBean.class);
        this.buildPointData(this.points);
    }

    private void buildPointData(List<PointItemBean> points){
        if(points == null || points.size() <1)
            return;
        // Removal goes through this iterator, so the list can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<PointItemBean> iterator = points.iterator();
        while (iterator.hasNext()){
            PointItemBean current = iterator.next() ;
            current.buildRecord(current);
            // The test reads wrong after buildRecord has filled it, so an item is dropped on its
            // refreshed count.
            if(current.wrong == 0){
                iterator.remove();
            }
            if(current.child == null || current.child.size() <1)
                continue;
            // Recursion reaches a child list only after its parent's record is built and the
            // parent's removal is decided.
            buildPointData(current.child);
        }
    }
}
