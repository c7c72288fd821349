/*
 * Describes a menu entry, which canShowHome and canShowQuestion decide to show or hide. Both run
 * the same subject-group and area filters against the user's profile values from Pdu.dp. They
 * differ only in the type value they require at the end.
 */
package cn.net.cyratix.study.units.home.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import java.util.List;

public class MenuBean {

    public String name;
    public String cmd;
    public String icon;
    public int    status;

    /**
     * An entry whose type is never assigned keeps home, so it can pass only canShowHome.
     */
    public String type = "home";
    public List<String> sg_key;
    public List<String> area;

    /**
     * A filter is skipped when its list is empty or the user value is empty. With area [x] and
     * user area y, it returns false before type is checked.
     */
    public boolean canShowHome() {
        String userSubject = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size()>0 && !TextUtils.isEmpty(userSubject))
            if (!sg_key.contains(userSubject))
                return false;
        String userArea = Pdu.dp.get("p.user.profile.area");
        if (area!=null && area.size() > 0 && !TextUtils.isEmpty(userArea))
            if (!area.contains(userArea))
                return false;
        return TextUtils.equals("home", type);

    }

    /**
     * Applies the same filters as canShowHome but requires type to equal question.
     */
    public boolean canShowQuestion() {
        String userSubject = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size()>0 && !TextUtils.isEmpty(userSubject))
            if (!sg_key.contains(userSubject))
                return false;
        String userArea = Pdu.dp.get("p.user.profile.area");
        if (area!=null && area.size() > 0 && !TextUtils.isEmpty(userArea))
            if (!area.contains(userArea))
                return false;
        return TextUtils.equals("question", type);

    }

}
