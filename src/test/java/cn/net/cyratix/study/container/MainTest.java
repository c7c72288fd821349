/*
 * Robolectric tests of the main screen after a login through the form: home blocks, subject sheet,
 * search, course and news tabs, pushed commands, hidden tabs, popup rules and the exam countdown.
 * Several tests rewrite values stored in Pdu.dp (c.container.main, p.popover, p.subjectgroup)
 * before a screen or view model reads them, so the write must come before the load. Most tests
 * call closePopup() first so the start-up popup does not cover the views they tap.
 */
package cn.net.cyratix.study.container;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.cyratix.study.AppDriver;
import cn.net.cyratix.study.model.LifeDialogBean;
import cn.net.cyratix.study.pdu.utils.LifeDialogHelper;
import cn.net.cyratix.study.units.home.viewmodel.HomeViewModel;
import cn.net.dratelix.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private AppDriver app;

    @Before
    public void setUp() {
        AppDriver.reset();
        AppDriver.server();
        // Types both fields, taps login and pumps 1500 ms so the server's reply is handled and the
        // main page is on top before each test.
        app = AppDriver.startApp().type("et_phone", "13800000001").type("et_password", "123456").click("btn_login").pump(1500);
    }

    /**
     * Simple class name of the top activity, compared with names such as "MainPage".
     */
    private String page() {
        return app.top().getClass().getSimpleName();
    }

    @Test
    public void homeShowsItsBlocksAndAnotherCategoryChangesThem() {
        app.closePopup();
        assertTrue(app.waitFor("距离考试还剩", 2000));
        assertTrue(app.screen().contains("知识点") && app.screen().contains("基础护理学") && app.screen().contains("内科护理学"));
        LinearLayoutManager blocks = (LinearLayoutManager) ((RecyclerView) app.find("recyclerView")).getLayoutManager();
        blocks.scrollToPositionWithOffset(3, 0);    // the notices, then the courses (c.other.block_list)
        // The pump lets the RecyclerView lay out after the scroll, before its text is read.
        assertTrue(app.pump(300).screen().contains("护士资格考试报名时间公布") && app.screen().contains("内科护理学系统班"));
        blocks.scrollToPositionWithOffset(0, 0);
        app.click("课程").click("首页").click("tv_profession_name");
        assertEquals("SubjectGroupActivity", page());
        // Choosing another group returns to MainPage, whose home blocks and course tab then follow
        // that group.
        app.click("执业药师").pump(1500);
        assertEquals("MainPage", page());
        assertTrue(app.waitFor("药事管理与法规", 2000));
        assertTrue(app.screen().contains("执业药师"));
        assertTrue("the course tab shows the new group's courses", app.click("课程").screen().contains("药事管理与法规精讲"));
        // After a restart no dialog shows, because the popup was already shown in this session.
        app.restart().pump(1500);
        assertNull("a popup shown once does not show again", app.dialog());
    }

    @Test
    public void subjectSheetChangesTheSubject() {
        app.closePopup().click("tv_point_subject");
        assertTrue(app.screen().contains("选择科目"));
        app.click("实践能力").pump(1000);
        assertNull(app.dialog());
        assertEquals("nurse_skill", Pdu.dp.get("p.user.profile.subject"));
        assertTrue(app.screen().contains("护理操作技术"));
    }

    @Test
    public void searchFindsQuestionsPointsAndNewsAndSaysWhenNothingMatches() {
        app.closePopup().click("btn_search");
        app.type("edt_content", "脉搏").click("img_search");
        // "(0个)" appears when a search finds nothing, so its absence confirms that matches were
        // listed.
        assertTrue(app.screen().contains("成人安静状态下正常脉搏") && !app.screen().contains("(0个)"));
        app.click("tv_point").type("edt_content", "护理").click("img_search");
        assertTrue(app.screen().contains("基础护理学") && app.screen().contains("给药护理"));
        app.click("tv_news").type("edt_content", "考场").click("img_search");
        assertTrue(app.screen().contains("全国统一考试防疫与考场须知"));
        app.type("edt_content", "不存在的词").click("img_search");
        assertTrue(app.screen().contains("(0个)"));
    }

    @Test
    public void courseTabListsCoursesPerCategoryAndNewsTabPages() {
        app.closePopup().click("课程");
        assertTrue(app.screen().contains("护士资格全程套餐"));
        assertFalse(app.screen().contains("护理操作技术冲刺"));
        app.click("冲刺班");
        assertTrue(app.screen().contains("护理操作技术冲刺"));
        app.click("资讯");
        assertTrue(app.screen().contains("护士资格考试报名时间公布"));
        // Scrolls up to 5 times, pumping 1000 ms after each, and stops as soon as the item from
        // the second page shows.
        for (int i = 0; i < 5 && !app.screen().contains("全国统一考试防疫与考场须知"); i++) {
            app.scroll("recyclerView").pump(1000);
        }
        assertTrue("the second page is loaded", app.screen().contains("全国统一考试防疫与考场须知"));
    }

    @Test
    public void pushedCommandOpensItsTarget() {
        app.closePopup().push("openUnit://subjectgroup");
        assertEquals("SubjectGroupActivity", page());
    }

    @Test
    public void hiddenTabsAreLeftOut() {
        JSONArray tabs = JSON.parseArray(Pdu.dp.get("c.container.main"));
        // Index 3 of the tab array must be an object keyed "news"; setting its display to false
        // hides that tab.
        tabs.getJSONObject(3).getJSONObject("news").put("display", false);
        Pdu.dp.set("c.container.main", tabs);
        // The home command is sent from the search page, so MainPage is reached again after the
        // tab config changed.
        app.closePopup().click("btn_search").cmd("openUnit://home");
        assertEquals("MainPage", page());
        assertTrue(app.screen().contains("商城"));
        assertFalse(app.screen().contains("资讯"));
    }

    @Test
    public void popupRulesFollowTheirFrequencyAndTime() {
        // Seconds since the epoch, the unit of lastTime, starttime and endtime.
        long now = System.currentTimeMillis() / 1000;
        LifeDialogBean once = bean("once", 0);
        // A "once" rule never shown can show, but not once it has been shown 10 s ago. A "1d" rule
        // is blocked 3600 s after showing and allowed after 2 × 86400 s. "reboot" shows even right
        // after showing. An unknown frequency such as "weekly" does not show.
        assertTrue(LifeDialogHelper.getInstance().canShow(once));
        once.lastTime = (int) now - 10;
        assertFalse(LifeDialogHelper.getInstance().canShow(once));
        assertFalse(LifeDialogHelper.getInstance().canShow(bean("1d", (int) now - 3600)));
        assertTrue(LifeDialogHelper.getInstance().canShow(bean("1d", (int) now - 2 * 86400)));
        assertTrue(LifeDialogHelper.getInstance().canShow(bean("reboot", (int) now)));
        assertFalse(LifeDialogHelper.getInstance().canShow(bean("weekly", 0)));

        JSONObject popover = new JSONObject();
        // "past" ended 100 s ago, while "now" runs from 100 s ago to 100 s ahead, so update()
        // keeps only "now".
        popover.put("past", JSON.parseObject("{\"freq\":\"once\",\"starttime\":" + (now - 200) + ",\"endtime\":" + (now - 100) + "}"));
        popover.put("now", JSON.parseObject("{\"freq\":\"once\",\"starttime\":" + (now - 100) + ",\"endtime\":" + (now + 100) + "}"));
        Pdu.dp.set("p.popover", popover);
        LifeDialogHelper.getInstance().update();
        assertTrue(LifeDialogHelper.getInstance().has("now"));
        assertFalse(LifeDialogHelper.getInstance().has("past"));
    }

    private static LifeDialogBean bean(String freq, int lastTime) {
        LifeDialogBean bean = new LifeDialogBean();
        bean.freq = freq;
        bean.lastTime = lastTime;
        return bean;
    }

    @Test
    public void examCountdownCountsWholeDaysAndGreetsOnTheDay() {
        // 3 days plus an hour ahead gives 3 whole days, one hour ahead gives the exam-day
        // greeting, and one hour past gives an empty text.
        assertEquals("距离考试还剩3天", countdown(3 * 86400 + 3600));
        assertEquals("今天是考试日哟，加油！", countdown(3600));
        assertEquals("", countdown(-3600));
    }

    /**
     * Sets examtime to now plus secondsAhead on every child of every subject group, so the current
     * group is covered whichever it is. A fresh HomeViewModel is then loaded and its top bar's
     * text is returned.
     */
    private String countdown(long secondsAhead) {
        JSONArray groups = Pdu.dp.getJsonArray("p.subjectgroup");
        for (int i = 0; i < groups.size(); i++) {
            JSONArray child = groups.getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < child.size(); j++) {
                child.getJSONObject(j).put("examtime", System.currentTimeMillis() / 1000 + secondsAhead);
            }
        }
        Pdu.dp.set("p.subjectgroup", groups);
        HomeViewModel model = new HomeViewModel();
        model.load();
        return model.topBar.examDaysRemain;
    }
}
