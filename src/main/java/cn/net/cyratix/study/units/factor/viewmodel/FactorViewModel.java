/*
 * Loads the factor screen's texts, share link, tabs and user factor data by string key through
 * Pdu.dp. JsonUtil turns the JSON values into Tab, Factor and String lists. Callers must run
 * load() before canShowAddUserBtn(), which dereferences factor, and before getAddTips(), which
 * joins the add-page tips.
 */
package cn.net.cyratix.study.units.factor.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.List;

public class FactorViewModel extends ApiStructure {
    public String pageTitle;
    public String shareBtn;
    public String shareUrl;
    public String numText1;
    public String numText2;
    public String numText3;
    public String bottomButton;
    public List<Tab> tab;
    public Factor factor;

    public String lowerBottomButton;

    public String addPageTitle;
    public String addTipsTitle;
    public List<String> addTips;
    public String addBottomButton;

    @Override
    public void load() {
        this.pageTitle = Pdu.dp.get("u.factor.topbar.title");
        this.shareBtn = Pdu.dp.get("u.factor.content1.text");
        this.shareUrl = Pdu.dp.get("u.factor.content1.url");

        this.numText1 = Pdu.dp.get("u.factor.content2.text1");
        this.numText2 = Pdu.dp.get("u.factor.content2.text2");
        this.numText3 = Pdu.dp.get("u.factor.content2.text3");

        this.bottomButton = Pdu.dp.get("u.factor.btn");
        this.tab = JsonUtil.toJSONArray(Pdu.dp.get("u.factor.tab"), Tab.class);

        // Avatar and name are then overwritten from the profile keys, so they never come from the
        // factor JSON.
        this.factor = JsonUtil.toJSONObject(Pdu.dp.get("p.user.factor"), Factor.class);
        this.factor.avatar = Pdu.dp.get("p.user.profile.icon");
        this.factor.name = Pdu.dp.get("p.user.profile.nickname");

        this.lowerBottomButton = Pdu.dp.get("u.factor.page_lower.btn");

        this.addBottomButton = Pdu.dp.get("u.factor.page_add.btn");
        this.addPageTitle = Pdu.dp.get("u.factor.page_add.topbar.title");
        this.addTipsTitle = Pdu.dp.get("u.factor.page_add.description.label");
        this.addTips = JsonUtil.toJSONArray(Pdu.dp.get("u.factor.page_add.description.text"), String.class);
    }

    public boolean canShowAddUserBtn() {
        // True only when a button label is configured and the user's factor level is exactly 1; a
        // level of 2, for example, hides the button.
        return !TextUtils.isEmpty(this.bottomButton) && this.factor.level == 1;
    }

    public String getAddTips() {
        // Each tip gets a trailing newline, so ["a","b"] yields "a\nb\n", and a null or empty list
        // yields an empty string.
        String tips = "";
        if (this.addTips != null && this.addTips.size() > 0) {
            for (String tipText : this.addTips) {
                tips += tipText + "\n";
            }
        }
        return tips;
    }

    public static class Tab {
        public String key;
        public String text;
    }

    public static class Factor {
        public int level;
        public String text;
        public String avatar;
        public String name;
    }
}
