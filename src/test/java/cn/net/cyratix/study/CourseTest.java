/*
 * Each test drives the app through AppDriver: it signs in, opens units with Pdu.cmd command
 * strings, taps views by id name or text, and then checks one of four things. These are the screen
 * dump, the intent that left the app, the data the app stored in Pdu.dp, or which activity is on
 * top. setUp gives each test a new test server and clears the singletons an earlier test left
 * behind. The last test skips the UI and calls DataStructureHelper directly on ProductBean objects
 * read from Pdu.dp.
 */
package cn.net.cyratix.study;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.units.course.Course;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widget.TimeRunTextView;
import cn.net.dratelix.pdu.Pdu;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.Recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Courses and membership: obtaining, coupons, favourites, packages, member courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class CourseTest {
    /**
     * reset() must run before server(). reset stops the old server and nulls it, so server() then
     * starts a new one and sets the API base URL property again. In the other order, server()
     * would return the old server and reset would then stop it, leaving no server for the test.
     */
    @Before
    public void setUp() {
        AppDriver.reset();
        AppDriver.server();
    }

    /**
     * cmd pumps 300 ms, and this adds 1500 more. pump steps 50 ms from 0 to millis inclusive, so
     * pump(1500) runs 31 steps (1550 ms of app clock) and the whole call about 1.9 s, enough for
     * the opened page's backend calls to answer.
     */
    static AppDriver open(AppDriver app, String cmd) {
        return app.cmd(cmd).pump(1500);
    }

    /**
     * Throws NullPointerException when no page is on the stack, since top() then returns null.
     */
    static String page(AppDriver app) {
        return app.top().getClass().getSimpleName();
    }

    @Test
    public void freeCourseIsObtainedAndItsLessonsUnlockWhilePaidOneGoesToTheOrder() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        open(app, "openUnit://course?no=c202");
        assertTrue(app.screen().contains("未解锁"));
        app.click("btn_course_add").pump(1500);
        assertTrue(app.screen().contains("领取成功"));
        app.click("加入QQ群");
        // The tap on the group-join text starts an intent that no page of the app answers, so
        // AppDriver.settle keeps it in outside instead of starting it. Its data string must end
        // with the percent-encoded key shown here.
        assertTrue(app.outside.getDataString(), app.outside.getDataString().endsWith("k%3D3f9a1c7e5b2d4a6c"));
        assertTrue(app.screen().contains("[tv_join_qq] 班级群"));
        assertFalse(app.screen().contains("未解锁"));
        assertTrue(app.screen().contains("阅读"));
        // Obtaining a course also updates the product stored under p.product.<course no>, which
        // isOwn() reads.
        assertTrue(JsonUtil.toJSONObject(Pdu.dp.get("p.product.c202"), ProductBean.class).isOwn());
        open(app, "openUnit://course?no=c102");
        assertTrue(app.screen(), app.screen().contains("[tv_validity_period_time] 2027-11-15"));
        // closing course pages without paying prompts nothing on the course page below
        open(app.back(), "openUnit://course?no=c101").back();
        // waitFor pumps about 2 s and returns false when the text never shows. A toast appears in
        // the screen dump only when its text differs from the last toast reported.
        assertFalse(app.waitFor("领取成功", 2000));
        open(app, "openUnit://course?no=c302").click("btn_course_add").pump(1500);
        assertEquals("TransactionActivity", page(app));
        assertTrue(app.screen().contains("初级会计实务全程班（一年）"));
    }

    @Test
    public void shareUnlockAndMemberCourses() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        // The share sheet's first target counts as the share that unlocks c103, so no payment page
        // opens.
        open(app, "openUnit://course?no=c103").click("btn_course_add").click("微信好友").pump(1500);
        assertTrue(app.screen().contains("领取成功"));
        app.back();
        // Not a member: the member course leads to the membership page, whose buy tab starts an order.
        open(app, "openUnit://course?no=c104").click("btn_course_add").pump(1500);
        assertEquals("IdentityCourseActivity", page(app));
        app.click("btn_buy").pump(1500);
        assertEquals("TransactionActivity", page(app));
        assertTrue(app.screen().contains("VIP会员"));
        // Paid (balance), the member course is added and ends with the membership (a month), not its own half year.
        app.click("btn_submit").pump(2000);
        open(app, "openUnit://course?no=c104").click("btn_course_add").pump(1500);
        // The membership's expiry is read from the stored virtual goods (first identity entry).
        // The member course's row in my courses must show that same date, not the course's own
        // half-year term.
        String end = JsonUtil.toJSONObject(Pdu.dp.get("p.user.virtual_goods")).getJSONArray("identity").getJSONObject(0).getString("expiry");
        open(app, "openUnit://mycourse");
        assertTrue(app.screen(), app.waitFor("[tv_modus] " + end, 2000) && app.screen().contains("护士考前押题班"));
        open(app, "openUnit://identity");
        assertTrue(app.screen().contains("护士考前押题班"));
    }

    @Test
    public void couponIsReceivedOnceAndOnlyWhileTheCampaignRuns() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        open(app, "openUnit://course?no=c302").click("btn_coupon").pump(1500);
        app.click("领取").pump(1500);
        assertTrue(app.screen().contains("已领取"));
        // The received coupon is kept in p.user.coupon with the course number as its source
        // reference.
        assertTrue(Pdu.dp.get("p.user.coupon").contains("\"source_reference_no\":\"c302\""));
        app.back();
        // An ended campaign (cp3) gives nothing to receive.
        Pdu.dp.set("p.product.c302.coupons", com.alibaba.fastjson.JSON.parseArray("[\"cp3\"]"));
        open(app, "openUnit://course?no=c302").click("btn_coupon");
        assertTrue(TradeTest.toast(app, "无可领取优惠券"));
    }

    @Test
    public void favouriteTogglesAndShareOpensTheSheet() throws Exception {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        open(app, "openUnit://course?no=c301").click("iv_menu_right_1").pump(1500);
        assertTrue(Pdu.dp.get("p.user.favorite.course").contains("c301"));
        app.click("iv_menu_right_1").pump(1500);
        assertFalse(Pdu.dp.get("p.user.favorite.course").contains("c301"));
        app.click("iv_menu_right_2");
        assertNotNull(app.dialog());
        assertTrue(app.screen().contains("朋友圈"));
        // The copied link holds one query and opens the course's own page.
        app.click("复制链接");
        String link = WebTest.clip();
        try (InputStream in = new URL(link).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // indexOf equals lastIndexOf only when the link holds at most one '?'. The page the
            // server returns for the link must name the course.
            assertTrue(link + " " + page, link.indexOf('?') == link.lastIndexOf('?') && page.contains("经济法基础入门"));
        }
    }

    @Test
    public void packageListsItsCourses() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        app.click("课程").pump(1500).click("护士资格全程套餐").pump(1500);
        assertEquals("CoursePackageActivity", page(app));
        assertTrue(app.screen().contains("基础护理学精讲"));
        List<JSONObject> history = Recorder.record(AppDriver.server(), "history/add");
        app.click("基础护理学精讲").pump(1500);
        assertEquals("CourseActivity", page(app));
        // the opened course is one history record, sent once (with the next call)
        open(app, "openUnit://history");
        assertEquals(1, history.size());
    }

    @Test
    public void priceCountdownAndOwnershipRules() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        DataStructureHelper h = DataStructureHelper.getInstance(app.top());
        ProductBean p = JsonUtil.toJSONObject(Pdu.dp.get("p.product.c302"), ProductBean.class);
        Course unit = new Course();
        // c302's stored cases give 369 as the price and 499 as the original price.
        assertEquals("¥369", h.buildPrice(unit, p));
        assertEquals("¥499", h.buildOriginalPrice(unit, p));
        TimeRunTextView timer = new TimeRunTextView(app.top());
        h.buildProductLimitTimeTips(p, timer);
        assertEquals(View.GONE, timer.getVisibility());
        // A running flash sale (rob) wins over the first case, with a countdown; once ended it no longer counts.
        ProductBean.Case rob = new ProductBean.Case();
        rob.id = "9";
        rob.type = "rob";
        rob.amount = "99";
        // marketing_time is in seconds, so now/1000 + 3600 ends the sale one hour from now.
        rob.marketing_time = String.valueOf(System.currentTimeMillis() / 1000 + 3600);
        p.case_list.add(rob);
        assertEquals("¥99", h.buildPrice(unit, p));
        assertEquals("9", h.buildProductCase(p).id);
        h.buildProductLimitTimeTips(p, timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // "1" is one second after the epoch, long past, so the ended sale no longer counts and the
        // case falls back to id 8.
        rob.marketing_time = "1";
        assertEquals("8", h.buildProductCase(p).id);
        // Owned and member products show their state instead of a price; "jump=identity" counts as owned.
        ProductBean own = JsonUtil.toJSONObject(Pdu.dp.get("p.product.c101"), ProductBean.class);
        assertEquals("去学习", h.buildPrice(unit, own));
        assertTrue("a finished order owns its course", JsonUtil.toJSONObject(Pdu.dp.get("p.product.c102"), ProductBean.class).isOwn());
        ProductBean member = JsonUtil.toJSONObject(Pdu.dp.get("p.product.c104"), ProductBean.class);
        assertEquals("VIP会员免费", h.buildPrice(unit, member));
        assertFalse(member.isOwn());
        assertTrue(member.isOwn(ProductBean.IDENTITY));
        // Ends the countdown that buildProductLimitTimeTips started on the visible timer.
        timer.cancle();
    }
}
