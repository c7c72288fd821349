/*
 * Holds one note's fields. portrait and nickname start with defaults that stay unless they are
 * assigned later.
 */
package cn.net.cyratix.study.units.notes.model;

import cn.net.dratelix.pdu.Pdu;

public class NotesBean {
    public String id;
    public String qid;
    public String portrait = Pdu.dp.get("p.user.profile.icon");
    public String nickname = "我发表于";
    public String addtime;
    public String content;
    public String question;
}
