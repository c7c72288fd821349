/*
 * Drives the shop for a signed-in user through its screens. It covers the catalogue by category, a
 * package product page, the cart's quantities and totals, and search with its history. Checkout is
 * checked by reading the intent it would start rather than opening it. Each test clears the
 * server's sessions first.
 */
package cn.net.cyratix.study;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import cn.net.cyratix.study.pdu.base.BaseUnit;

import static cn.net.cyratix.study.AccountTest.page;
import static cn.net.cyratix.study.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop: catalogue by category, product page, cart, search, checkout. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Before
    public void setUp() {
        AppDriver.reset();
        ((Map<?, ?>) ReflectionHelpers.getField(AppDriver.server(), "sessions")).clear();
    }

    @Test
    public void theShopListsGoodsByCategoryAndAProductShowsItsPackageAndRecommendations() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").click("商城");
        String shop = app.screen();
        assertTrue(shop, shop.contains("图书教材") && shop.contains("文具周边") && shop.contains("护士资格考试指导教材"));
        // The notebook is not listed in the shop's catalogue, yet it appears among package pk1's
        // contents below.
        assertFalse(shop.contains("考点速记笔记本"));
        app.click("护士资格考试指导教材");
        assertEquals("ProductActivity", page(app));
        assertTrue(app.waitFor("护士备考套装", 2000));
        app.back().cmd("openUnit://stores_product?no=pk1");
        String product = app.screen();
        assertTrue(product, product.contains("套餐内容") && product.contains("考点速记笔记本") && product.contains("¥75.00"));
    }

    @Test
    public void twoGoodsInTheCartTheTotalFollowsTheQuantityAndCheckoutCarriesThem() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd("openUnit://stores_product?no=pk1").click("btn_add_cart");
        app.back().cmd("openUnit://stores_product?no=g3").click("btn_add_cart");
        assertTrue(app.screen().contains("购物车(2)"));
        app.click("btn_cart");
        assertEquals("StoresCartActivity", page(app));
        // Nothing is checked yet, so the total is zero. Checking both gives ¥87.00 (pk1 at ¥75
        // plus g3 at ¥12). "+" then raises pk1 to 2: 75 × 2 + 12 = ¥162.00.
        assertTrue(app.screen().contains("合计：¥0.00"));
        app.click("btn_check_all");
        assertTrue(app.screen().contains("合计：¥87.00"));
        app.click("+");
        assertTrue(app.screen().contains("合计：¥162.00"));
        // performClick runs the handler only; the started activity is peeked from the shadow, not
        // opened.
        app.find("btn_buy").performClick();
        Intent next = shadowOf(app.top()).peekNextStartedActivityForResult().intent;
        // The next unit travels as the "unit" extra; its param JSON holds the action and the
        // products in cart order with their counts.
        BaseUnit unit = next.getParcelableExtra("unit");
        assertEquals("user_transaction", unit.unitKey);
        JSONObject param = JSONObject.parseObject(unit.param);
        assertEquals("transaction", param.getString("action"));
        JSONArray goods = param.getJSONArray("products");
        assertEquals("pk1", goods.getJSONObject(0).getString("no"));
        assertEquals(2, goods.getJSONObject(0).getIntValue("count"));
        assertEquals("g3", goods.getJSONObject(1).getString("no"));
        assertEquals(1, goods.getJSONObject(1).getIntValue("count"));
    }

    @Test
    public void cartRules() {
        // Adding g3 a second time raises its quantity to 2 instead of adding a second line.
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd("openUnit://stores_product?no=g3").click("btn_add_cart").click("btn_add_cart");
        // the same good again raises its quantity; the quantity stops at 1; nothing checked, nothing to buy
        app.click("btn_cart");
        // The quantity view has no id, so the screen dump shows it as "[null]".
        assertTrue(app.screen().contains("考点速记笔记本") && app.screen().contains("  [null] 2\n"));
        // From 2, the first "-" gives 1 and the second leaves it at 1.
        app.click("-").click("-");
        assertTrue(app.screen().contains("  [null] 1\n"));
        app.click("btn_buy");
        assertEquals("请选择商品", toast());
        // Deleting the only line empties the cart.
        app.click("fl_delete");
        assertTrue(app.screen().contains("购物车是空的"));
    }

    @Test
    public void searchFindsByWordAndKeepsTheHistory() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").click("商城").click("btn_search");
        assertEquals("StoresSearchActivity", page(app));
        // "钢笔" matches nothing and only raises a toast; "笔记" matches the notebook.
        app.type("et_search", "钢笔").click("btn_search");
        assertEquals("未找到相关商品", toast());
        app.type("et_search", "笔记").click("btn_search");
        assertTrue(app.screen().contains("考点速记笔记本"));
        // Opening search again must list both words, the one that found nothing included.
        app.back().click("btn_search");
        assertTrue(app.screen(), app.screen().contains("钢笔") && app.screen().contains("笔记"));
    }
}
