/*
 * Holds banner data and decides whether the banner appears on the home page by comparing its
 * sg_key and area lists with the user's subject group and area, which it reads from Pdu.dp.
 */
package cn.net.cyratix.study.units.home.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import java.util.List;

public class Banner {
    public int status;
    public String img;
    public String cmd;
    public List<String> sg_key;
    public List<String> area;

    /**
     * When both lists are null or empty it returns true at once. Otherwise a filter applies only
     * if its list is non-empty and the user value is non-empty: sg_key [a, b] with user subject c
     * gives false, but with an empty user subject it gives true.
     */
    public boolean canShowHome() {
        if (sg_key==null || sg_key.size()<=0)
            if (area==null || area.size()<=0)
                return true;
        String userSubject = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key!=null && sg_key.size()>0 && !TextUtils.isEmpty(userSubject) && !sg_key.contains(userSubject))
            return false;
        String userArea = Pdu.dp.get("p.user.profile.area");
        if (area!=null && area.size()>0 && !TextUtils.isEmpty(userArea) && !area.contains(userArea))
            return false;
        return true;
    }
}
