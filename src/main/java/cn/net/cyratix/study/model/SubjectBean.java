/*
 * Subject record whose canShow checks the subject against the user's stored subject group and
 * area. filter removes hidden subjects from a list in place. getWithUserSubjectGroup builds the
 * subject list for the user's group by following subject keys from the p.subjectgroup tree to the
 * p.subject.<key> entries.
 */
package cn.net.cyratix.study.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SubjectBean {
    public String id;
    public String shortname;
    public String name;
    public String key;

    public boolean check;

    public String questiontotal;
    public String status;
    public List<String> sg_keys;
    public List<String> area;

    /**
     * Both lists empty shows the subject. Otherwise a set subject group must be in a non-empty
     * sg_keys, and a set area must be in a non-empty area list.
     */
    public boolean canShow() {
        if (sg_keys == null || sg_keys.size() <= 0) {
            if (area == null || area.size() <= 0) {
                return true;
            }
        }
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_keys != null && sg_keys.size() > 0) {
            if (!TextUtils.isEmpty(subjectGroup) && !sg_keys.contains(subjectGroup)) {
                return false;
            }
        }
        String area = Pdu.dp.get("p.user.profile.area");
        if (this.area != null && this.area.size() > 0) {
            return TextUtils.isEmpty(area) || this.area.contains(area);
        }
        return true;
    }

    //过滤一次科目
    public static List<SubjectBean> filter(List<SubjectBean> subjectBeans){
        // Changes and returns the same list it is given; a null or empty list comes back
        // unchanged.
        if (subjectBeans != null && subjectBeans.size() > 0){
            for (int i = 0; i < subjectBeans.size(); i++) {
                if (!subjectBeans.get(i).canShow()) {
                    subjectBeans.remove(i);
                    // The step back makes the next element, now shifted into index i, get checked
                    // too. For [A, B] with A hidden, A is removed, i becomes -1 and then 0, and B
                    // is tested.
                    i--;
                }
            }
        }
        return subjectBeans;
    }

    public static List<SubjectBean> getWithUserSubjectGroup(){
        List<SubjectBean> subjectList = new ArrayList<>();
        // Every group's child entries are searched, so a key that matches in more than one group
        // adds its subjects more than once. The order follows the groups and then each child's
        // subject list.
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        //自己报考的科目
        JSONArray subjectGroups = Pdu.dp.getJsonArray("p.subjectgroup");
        for (int i = 0; i < subjectGroups.size(); i++) {
            JSONArray childGroups = subjectGroups.getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < childGroups.size(); j++) {
                if (TextUtils.equals(subjectGroup,childGroups.getJSONObject(j).getString("key"))){
                    // The child's subject field is a JSON array string of subject keys, parsed
                    // here into a list.
                    List<String> childSubjectKey = JSON.parseArray(childGroups.getJSONObject(j).getString("subject"), String.class);

                    if (childSubjectKey != null && childSubjectKey.size() > 0){
                        for (String subjectKey : childSubjectKey) {
                            // Each key leads to its own entry, p.subject.<key>; keys whose entry
                            // parses to null are skipped.
                            SubjectBean subjectBean = JSON.parseObject(Pdu.dp.get("p.subject." + subjectKey), SubjectBean.class);
                            if (subjectBean != null) {
                                subjectList.add(subjectBean);
                            }
                        }
                    }
                }
            }
        }

        return subjectList;
    }
}
