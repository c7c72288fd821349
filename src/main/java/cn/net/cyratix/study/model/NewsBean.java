/*
 * News item whose canShowHome weighs its sg_key and area lists against the user's stored profile
 * values.
 */
package cn.net.cyratix.study.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import java.util.List;

public class NewsBean {
    public String id;
    public int view_number;
    public int praise;
    public int comment;
    public String time;
    public String img;
    public String title;

    public List<String> sg_key;
    public List<String> area;

    /**
     * With both lists empty, the item is shown. A non-empty sg_key hides it when the user's
     * subject group is set and not in the list. A non-empty area then requires the user's area to
     * be empty or listed. An unset profile value never hides the item.
     */
    public boolean canShowHome() {
        if (sg_key == null || sg_key.size() <= 0) {
            if (area == null || area.size() <= 0) {
                return true;
            }
        }
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size() > 0) {
            if (!TextUtils.isEmpty(subjectGroup) && !sg_key.contains(subjectGroup)) {
                return false;
            }
        }
        String area = Pdu.dp.get("p.user.profile.area");
        if (this.area != null && this.area.size() > 0) {
            return TextUtils.isEmpty(area) || this.area.contains(area);
        }
        return true;
    }
}
