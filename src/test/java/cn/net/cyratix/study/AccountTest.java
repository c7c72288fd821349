/*
 * Robolectric tests that drive the app through AppDriver: signing in, clicking views by id or
 * text, typing and waiting. Each test then checks the top activity, the latest toast, on-screen
 * text and the server's stored records. Every test starts from a reset app with server sessions
 * cleared. Tests that change account data first create a fresh user with newUser, and they read
 * server fields such as SMS codes by reflection.
 */
package cn.net.cyratix.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import cn.net.dratelix.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The me tab and its pages: profile, settings, wallet, orders, my courses, messages, codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Clearing sessions as well as resetting keeps a login left by one test from carrying into the
     * next.
     */
    @Before
    public void setUp() {
        AppDriver.reset();
        ((Map<?, ?>) ReflectionHelpers.getField(AppDriver.server(), "sessions")).clear();
    }

    /** A new account on the stand-in, so changes don't touch the seed users. */
    static JSONObject newUser(String mobile, String password) {
        // The returned JSON is the server's live record, so later puts such as virtual_goods
        // change what the server answers. substring(7) keeps the last four digits, turning
        // "13700000001" into the nickname suffix "0001".
        JSONObject u = ReflectionHelpers.callInstanceMethod(AppDriver.server(), "newUser");
        u.put("password", password);
        u.getJSONObject("profile").put("mobile", mobile);
        u.getJSONObject("profile").put("nickname", "学员" + mobile.substring(7));
        return u;
    }

    /**
     * Empty when no activity is on top, so assertions compare names without a null check.
     */
    static String page(AppDriver app) {
        return app.top() == null ? "" : app.top().getClass().getSimpleName();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void everyRowOfTheMeTabOpensItsPage() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").click("我的");
        RecyclerView list = ((View) app.find("linear_user").getParent()).findViewById(R.id.recyclerView);
        JSONArray rows = JSONArray.parseArray(Pdu.dp.get("u.user_center.main.list"));
        // Listed in the same order as the server's row list; an empty entry marks a row that is
        // skipped. The size assertion keeps the two lists in step.
        String[] pages = {"MyCourseActivity", "OrderListActivity", "WalletActivity", "CouponActivity", "", "ProgressActivity",
                "FavoriteActivity", "HistoryCourseActivity", "MyDownloadActivity", "AddressListActivity", "IdentityCourseActivity", "", "MessageActivity",
                "CodeActivity", "FactorActivity", "WebActivity", "SettingActivity"};
        assertEquals(pages.length, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            if (pages[i].isEmpty()) continue;
            // Scrolling first makes the row's view holder exist before it is clicked; the pumps
            // let the list lay out and the next activity start.
            list.scrollToPosition(i);
            app.pump(100);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            app.pump(500);
            assertEquals(rows.getJSONObject(i).getString("name"), pages[i], page(app));
            app.back();
            // Each row must lead back to the main page, so the next row is clicked from the same
            // list.
            assertEquals("MainPage", page(app));
        }
        app.click("linear_user");
        assertEquals("UserInfoActivity", page(app));
    }

    @Test
    public void profileChangesShowAfterARestart() throws Exception {
        newUser("13700000001", "111111");
        AppDriver app = AppDriver.signIn("13700000001", "111111").cmd("openUnit://settings?type=userinfo");
        // avatar: a picture picked from the gallery and cropped is uploaded and saved as the profile picture
        app.click("iv_avatar");
        assertEquals("PictureSelectorActivity", page(app));
        assertTrue(app.waitFor("[btnCheck]", 5000));    // the picker lists the gallery once its query answers
        app.click("btnCheck").pump(1000).click("picture_tv_ok"); // a user's pace: the picker takes no second tap within 0.8 s
        assertTrue(app.screen(), app.waitFor("[menu_crop]", 5000));
        app.click("menu_crop");
        assertTrue(app.waitFor("修改成功", 5000));
        assertTrue(Pdu.dp.get("p.user.profile.icon"), Pdu.dp.get("p.user.profile.icon").contains("/media/upload/"));
        // nickname
        app.click("tv_nickname").type("et_nickname", "").click("btn_submit");
        assertEquals("请填写您的昵称", toast());
        app.type("et_nickname", "新昵称").click("btn_submit");
        assertEquals("UserInfoActivity", page(app));
        // mobile with an SMS code
        app.click("tv_mobile_number").type("et_phone", "13700000002").click("btn_security_code");
        Map<String, String> codes = ReflectionHelpers.getField(AppDriver.server(), "codes");
        // Codes are keyed by purpose and phone, and the stored value starts with the code before a
        // colon.
        String code = codes.get("settings:13700000002").split(":")[0];
        // Chooses a wrong code that cannot equal the real one.
        app.type("et_security_code", code.equals("000000") ? "000001" : "000000").click("btn_submit");
        assertEquals("验证码错误或已过期", toast());
        app.type("et_security_code", code).click("btn_submit");
        assertEquals("UserInfoActivity", page(app));

        // Resetting stands in for an app restart. Signing in with the new mobile and the old
        // password shows that the mobile change and the other edits were saved.
        AppDriver.reset();
        app = AppDriver.signIn("13700000002", "111111").cmd("openUnit://settings?type=userinfo");
        assertTrue(app.screen(), app.screen().contains("新昵称") && app.screen().contains("13700000002"));
        assertTrue(Pdu.dp.get("p.user.profile.icon").contains("/media/upload/"));
    }

    @Test
    public void passwordChangeThenLogoutAsksForTheNewPassword() {
        newUser("13700000003", "111111");
        AppDriver app = AppDriver.signIn("13700000003", "111111").cmd("openUnit://settings").click("修改密码");
        app.type("et_old_password", "111111").type("et_password", "222222").type("et_re_password", "222223").click("btn_submit");
        assertEquals("两次输入的新密码不一致", toast());
        app.type("et_old_password", "000000").type("et_re_password", "222222").click("btn_submit");
        assertEquals("原密码错误", toast());
        app.type("et_old_password", "111111").click("btn_submit");
        assertEquals("SettingActivity", page(app));
        // log out: the login page opens and the old session is gone
        app.click("btn_sign_out").click("安全退出");
        assertEquals("LoginActivity", page(app));
        app.cmd("openUnit://user_order");
        assertTrue(app.waitFor("加载失败", 2000));
        // After the change, the old password must fail and the new one must reach the main page.
        app.back().type("et_phone", "13700000003").type("et_password", "111111").click("btn_login");
        assertEquals("手机号或密码错误", toast());
        app.type("et_password", "222222").click("btn_login").pump(500);
        assertEquals("MainPage", page(app));
    }

    @Test
    public void feedbackIsStoredAndTheUpgradeCheckFindsNone() {
        JSONObject u = newUser("13700000004", "111111");
        AppDriver app = AppDriver.signIn("13700000004", "111111").cmd("openUnit://settings").click("意见反馈");
        app.click("btn_submit");
        assertEquals("请输入反馈内容", toast());
        app.click("题目、课程内容有误").type("et_content", "第3题答案有误").click("btn_submit");
        assertEquals("SettingActivity", page(app));
        // The server keeps the chosen category as type "2" and the typed text as content, on the
        // user's own record.
        assertEquals("2", u.getJSONArray("feedback").getJSONObject(0).getString("type"));
        assertEquals("第3题答案有误", u.getJSONArray("feedback").getJSONObject(0).getString("content"));
        app.click("检查更新");
        assertEquals("暂无升级信息", toast());
    }

    @Test
    public void aDeletedAccountCannotLogIn() {
        newUser("13700000005", "111111");
        AppDriver app = AppDriver.signIn("13700000005", "111111").cmd("openUnit://settings?type=userinfo");
        app.click("linear_remove_account").click("确定注销");
        assertEquals("账号已注销", toast());
        assertEquals("LoginActivity", page(app));
        // Restarts the app and gives it time to come up on the login page.
        app.restart().pump(1500);
        app.type("et_phone", "13700000005").type("et_password", "111111").click("btn_login");
        assertEquals("LoginActivity", page(app));
        assertEquals("手机号或密码错误", toast());
    }

    @Test
    public void walletShowsTheBalanceAndRecordsByType() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd("openUnit://user_wallet");
        // The spending record's amount appearing signals that the wallet data has loaded.
        assertTrue(app.waitFor("-68.00", 2000));
        String all = app.screen();
        assertTrue(all, all.contains("200.00") && all.contains("购买 护士资格考试指导教材"));
        assertTrue(all, all.contains("[tv_integral] 0") && all.contains("[btn_exchange] 兑换") && all.contains("[tv_my_coupon] 1"));
        // the 充值 tab (a smooth scroll does not run without drawing, so the page is set at once)
        ((ViewPager) app.top().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        assertTrue(app.screen(), app.waitFor("+300.00", 2000));
        // The second tab filters records by type, so the spending record no longer shows.
        assertFalse(app.screen().contains("-68.00"));
        app.click("btn_exchange");
        assertTrue(app.screen().contains("每个兑换码只能兑换一次"));
    }

    @Test
    public void ordersListAndOpenWithLogisticsAndAMessageOpensItsCommand() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd("openUnit://user_order");
        assertTrue(app.waitFor("订单编号：O2026120101", 2000));
        app.click("订单编号：O2026120101");
        assertTrue(app.waitFor("SF1234567890", 2000));
        assertTrue(app.screen().contains("顺丰速运") && app.screen().contains("已发货"));
        app.back().back().cmd("openUnit://message");
        assertTrue(app.waitFor("订单已发货", 2000));
        app.click("订单已发货");
        assertEquals("OrderDetailsActivity", page(app));
        assertTrue(app.waitFor("SF1234567890", 2000));
    }

    @Test
    public void aCodeGrantsItsProductOnceAndItShowsInMyCourses() {
        JSONObject u = newUser("13700000006", "111111");
        AppDriver app = AppDriver.signIn("13700000006", "111111").cmd("openUnit://mycourse");
        assertTrue(app.waitFor("暂无课程", 1000));
        // then owns 内科护理学系统班 until a day, as user 1 does: the code makes that entry 永久有效, adding none
        u.getJSONObject("virtual_goods").put("course", JSONArray.parseArray("[{\"key\": \"c102\", \"expiry\": \"2027-11-15\"}]"));
        app.back().cmd("openUnit://code");
        assertTrue(app.screen().contains("每个兑换码只能兑换一次"));
        app.type("et_code", "NOSUCH").click("btn_submit");
        assertEquals("兑换码无效", toast());
        app.type("et_code", "STUDY2026").click("btn_submit");
        assertEquals("MyCourseActivity", page(app));
        assertTrue(app.screen().contains("内科护理学系统班") && app.screen().contains("永久有效"));
        // Splitting with limit -1 gives one more piece than there are matches, so this asserts the
        // course is listed exactly once and the code added no duplicate.
        assertEquals(app.screen(), 1, app.screen().split("内科护理学系统班", -1).length - 1);
        // A second redemption of the same code is refused.
        app.back().type("et_code", "STUDY2026").click("btn_submit");
        assertEquals("兑换码已被使用", toast());
        // A code for a different kind of product opens that product's own list page.
        app.type("et_code", "QS2026").click("btn_submit");
        assertEquals("MyQuestionSetActivity", page(app));
        assertTrue(app.screen().contains("护士资格模拟卷"));
    }
}
