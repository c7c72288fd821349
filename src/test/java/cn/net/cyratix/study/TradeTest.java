package cn.net.cyratix.study;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.units.user_transaction.viewmodel.PayingHelper;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.dratelix.pdu.Pdu;

import static cn.net.cyratix.study.CourseTest.open;
import static cn.net.cyratix.study.CourseTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying: order, balance and third-party payment, group-buy, recharge, coupons, addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class TradeTest {
    @Before
    public void setUp() {
        AppDriver.reset();
        AppDriver.server();
    }

    static double balance() {
        // The cached balance string is parsed, so "250.00" gives 250.0; a missing value makes
        // parseDouble throw.
        return Double.parseDouble(Pdu.dp.get("p.user.profile.balance"));
    }

    static boolean owns(String no) {
        // Ownership is read from the product's cached JSON under "p.product." plus the product
        // number.
        return JsonUtil.toJSONObject(Pdu.dp.get("p.product." + no), ProductBean.class).isOwn();
    }

    /** Pumps until the latest toast says this. */
    static boolean toast(AppDriver app, String text) {
        // The loop polls up to 100 times in 100 ms steps, about 10 s of looper time, and then
        // returns the last comparison.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) app.pump(100);
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** User 1's orders as the backend stand-in keeps them. */
    static JSONArray orders() {
        JSONArray users = ReflectionHelpers.getField(AppDriver.server(), "users");
        return users.getJSONObject(0).getJSONArray("orders");
    }

    @Test
    public void balancePaysAnOrderLoweredByACouponThenTheCourseIsOwned() {
        // user 1 owns c102 through a finished seed order; here it is bought as by one who has not
        ReflectionHelpers.<JSONArray>getField(AppDriver.server(), "users").getJSONObject(0).getJSONObject("virtual_goods").getJSONArray("course").removeIf(g -> "c102".equals(((JSONObject) g).getString("key")));
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        double before = balance();
        open(app, "openUnit://course?no=c102").click("btn_course_add").pump(1500);
        app.click("优惠券 >").pump(1000);
        assertEquals("CouponUseActivity", page(app));
        // The coupon takes ¥20 off and the balance pays the remaining ¥179, so the order comes to
        // ¥199 before the coupon.
        app.click("课程立减券").click("btn_confirm").pump(1500);
        assertTrue(app.screen().contains("-¥20.00"));
        assertTrue(app.screen().contains("-¥179.00"));
        app.click("btn_submit").pump(2000);
        assertEquals("TransationSuccessActivity", page(app));
        // After payment, the success page offers a gift coupon in a dialog.
        assertTrue("gift dialog", app.screen().contains("新人折扣券"));
        assertEquals(before - 179, balance(), 0.001);
        assertTrue(owns("c102"));
        // The first cached coupon is the one just used, and it is marked with "1".
        assertEquals("1", JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon")).getJSONObject(0).getString("used"));
        // New orders are appended, so the last entry is the order just placed.
        JSONObject order = orders().getJSONObject(orders().size() - 1);
        assertEquals("已完成", order.getString("status_name"));
        assertEquals("20.00", order.getString("coupon"));
        app.back().click("btn_forward").pump(1500);
        assertEquals("OrderListActivity", page(app));
    }

    @Test
    public void tooLittleBalanceAndAThirdPartyPaymentLeaveTheOrderUnpaid() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        double before = balance();
        open(app, "openUnit://course?no=c302").click("btn_course_add").pump(1500);
        // The balance goes first; the rest is left to pay.
        assertTrue(app.screen().contains(String.format("-¥%.2f", before)));
        assertTrue(app.screen().contains(String.format("¥%.2f", 369 - before)));
        app.click("微信支付").click("btn_submit").pump(3000);
        // The third-party payment fails here, and the balance and ownership must stay as they
        // were.
        assertTrue(toast(app, "支付失败，请重试或联系我们"));
        assertEquals("TransactionActivity", page(app));
        assertFalse(owns("c302"));
        assertEquals(before, balance(), 0.001);
        assertEquals("unpaid", orders().getJSONObject(orders().size() - 1).getString("status"));
    }

    @Test
    public void payResultPollingEndsOnPaidUnpaidOrAnError() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        open(app, "openUnit://course?no=c302").click("btn_course_add").pump(1500);
        app.click("支付宝").click("btn_submit").pump(1500);
        String unpaid = orders().getJSONObject(orders().size() - 1).getString("no");
        // Payment is only ever confirmed by the payment services; here the test confirms it.
        orders().getJSONObject(orders().size() - 1).put("status", "paid");
        List<String> seen = new ArrayList<>();
        // PayingHelper must be initialised with the activity before getInstance is used.
        PayingHelper.init((BaseActivity) app.top());
        PayingHelper helper = PayingHelper.getInstance().setPayCompleteListener(new PayingHelper.OnPayCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String data) {
                seen.add(isSuccess ? "paid" : "unpaid");
            }

            @Override
            public void onError(String errorInfo) {
                seen.add("error");
            }
        });
        // The three checks expect three results: the real order, just marked paid, gives "paid";
        // the unknown number "T0" gives an error; and the same order reset to unpaid gives
        // "unpaid".
        for (String no : new String[]{unpaid, "T0", unpaid}) {
            // The private order number is set directly so that checkPayResult queries the number
            // chosen by the test.
            ReflectionHelpers.setField(helper, "no", no);
            helper.checkPayResult();
            // The test pumps until a callback has added to seen, at most 100 steps of 100 ms each.
            for (int i = 0, n = seen.size(); i < 100 && seen.size() == n; i++) app.pump(100);
            // The status is reset after each check, which is why the third pass of the same order
            // reads as unpaid.
            orders().getJSONObject(orders().size() - 1).put("status", "unpaid");
        }
        assertEquals(List.of("paid", "error", "unpaid"), seen);
    }

    @Test
    public void groupBuyJoinsAGroupAndShowsItsMembers() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        open(app, "openUnit://course?no=c201");
        assertTrue(app.screen().contains("老周"));
        app.click("btn_confirm").pump(1500);
        assertEquals("TransactionActivity", page(app));
        app.click("btn_submit").pump(2000);
        assertEquals("ProductMixedSuccessActivity", page(app));
        assertTrue(app.screen().contains("小林") && app.screen().contains("老周"));
        // The group still needs one more member, so the course is not granted yet.
        assertTrue(app.screen().contains("再邀请1个朋友拼课"));
        assertFalse("granted only when the group is full", owns("c201"));
        assertTrue(open(app, "openUnit://user_order").waitFor("订单编号：" + orders().getJSONObject(orders().size() - 1).getString("no"), 2000));
    }

    @Test
    public void rechargeThroughAPaymentStaysUnpaid() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        double before = balance();
        open(app, "openUnit://user_transaction?action=recharge");
        assertEquals("RechargeActivity", page(app));
        // A recharge of 50 through WeChat fails, and the balance must not change.
        app.type("et_recharge_amount", "50").click("微信支付").click("btn_submit").pump(3000);
        assertTrue(toast(app, "充值失败，请重试或联系我们"));
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void couponsListDetailAndUseOfAnExperienceCoupon() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        open(app, "openUnit://course?no=c105").click("btn_coupon").pump(1500);
        app.click("领取").pump(1500).back();
        open(app, "openUnit://coupon");
        assertEquals("CouponActivity", page(app));
        app.click("案例分析体验券").pump(1500);
        assertEquals("CouponDetailActivity", page(app));
        // Using the experience coupon grants the course directly and takes the coupon off the
        // list.
        app.click("btn_use").pump(1500);
        assertEquals("CouponActivity", page(app));
        assertFalse(app.screen().contains("案例分析体验券"));
        assertTrue(owns("c105"));
    }

    @Test
    public void addressIsAddedChosenEditedAndDeleted() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        // The products are passed in the link as JSON, here one item g1 with case 41 and count 1,
        // and the default address is shown at once.
        open(app, "openUnit://user_transaction?action=transaction&products=[{\"no\":\"g1\",\"case\":\"41\",\"count\":1}]");
        assertTrue(app.screen().contains("学院路1号"));
        app.click("linear_address").pump(1000).click("新增").pump(1000);
        assertEquals("AddAddressActivity", page(app));
        app.type("et_name", "小王").type("et_mobile", "13900000009").click("tv_area").pump(500).click("上海市").click("徐汇区").click("确定").pump(500);
        app.type("et_address", "人民路8号").click("btn_submit").pump(1500);
        // The row text joins province, city and district with the street, so Shanghai appears
        // twice: "上海市上海市徐汇区 人民路8号".
        app.click("上海市上海市徐汇区 人民路8号").pump(1000);
        assertEquals("TransactionActivity", page(app));
        assertTrue(app.screen().contains("人民路8号"));
        open(app, "openUnit://address");
        app.click("上海市上海市徐汇区 人民路8号").pump(1000).type("et_address", "人民路9号").click("btn_submit").pump(1500);
        assertTrue(app.screen().contains("人民路9号"));
        app.click("上海市上海市徐汇区 人民路9号").pump(1000).click("删除").pump(500).click("dialog_btn_submit").pump(1500);
        assertEquals("AddressListActivity", page(app));
        // The deleted address must also be gone from the cached address list.
        assertFalse(Pdu.dp.get("p.user.address").contains("人民路"));
    }
}
