/*
 * Reads the current user's nickname, mobile and icon from Pdu.dp when load is called, along with
 * the useroff title and text shown in the user center.
 */
package cn.net.cyratix.study.units.settings.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

public class UserInfoViewModel extends ApiStructure {

    public String icon;
    public String nickname;
    public String mobile;

    public String useroffTitle;     // 注销标题
    public String useroffMessage;   // 注销消息

    @Override
    public void load() {
        nickname = Pdu.dp.get("p.user.profile.nickname");
        mobile = Pdu.dp.get("p.user.profile.mobile");
        icon = Pdu.dp.get("p.user.profile.icon");

        useroffTitle = Pdu.dp.get("u.user_center.useroff.title");
        useroffMessage = Pdu.dp.get("u.user_center.useroff.text");
    }
}
