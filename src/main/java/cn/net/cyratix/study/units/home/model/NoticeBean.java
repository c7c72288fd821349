/*
 * Describes a notice and decides whether it shows on the home or question page. It filters by
 * subject group and area, then requires the matching type. Both checks replace a null sg_key or
 * area with an empty list, so those fields stay non-null after the first call.
 */
package cn.net.cyratix.study.units.home.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;

import java.util.ArrayList;
import java.util.List;

public class NoticeBean {
    public int    status;
    public String cmd;
    public String content;

    public String     type;
    public List<String> sg_key;
    public List<String> area;

    public boolean canShowHome () {

        String userSubject = Pdu.dp.get("p.user.profile.subjectgroup");
        // An empty list never filters, because the size check fails even when contains is false.
        if (sg_key == null)
            sg_key = new ArrayList<>();
        // Unlike MenuBean, an empty or null user subject gets no exemption. With sg_key [a], a
        // null user subject is not contained, so the notice is hidden.
        if (!sg_key.contains(userSubject) && sg_key.size()>0) return false;

        String userArea = Pdu.dp.get("p.user.profile.area");
        if (area == null)
            area = new ArrayList<>();
        if (!area.contains(userArea) && area.size()>0) return false;

        return TextUtils.equals("home", type);

    }

    /**
     * Uses the same list handling as canShowHome and differs only in requiring type question.
     */
    public boolean canShowQuestion () {

        String userSubject = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key == null)
            sg_key = new ArrayList<>();
        if (!sg_key.contains(userSubject) && sg_key.size()>0) return false;

        String userArea = Pdu.dp.get("p.user.profile.area");
        if (area == null)
            area = new ArrayList<>();
        if (!area.contains(userArea) && area.size()>0) return false;
        return TextUtils.equals("question", type);

    }

}
