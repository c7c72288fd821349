/*
 * Keeps the shopping cart as a list of product-number and quantity pairs, stored as a JSON array
 * in shared preferences under a key built from the current user's profile id. cart is the stored
 * form, and cartProducts holds the same entries resolved to ProductBean objects with buyNumber
 * set. getCartProducts derives cartProducts from cart, and buildCart derives cart from
 * cartProducts. Every add or remove writes cart back to preferences and posts a CartEvent on the
 * default EventBus, and load publishes this object as the instance that getInstance returns.
 */
package cn.net.cyratix.study.units.stores_product.viewmodel;

import android.content.Context;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.event.CartEvent;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StroesCartViewModel extends ApiStructure {

    private SharedPreferencesHelper preferencesHelper;
    /**
     * Static, so every instance shares the key of the user for whom an instance was last
     * constructed.
     */
    private static String KEY = "";
    private static StroesCartViewModel instance;

    public List<CartBean> cart = new ArrayList<>();
    public List<ProductBean> cartProducts = new ArrayList<>();

    public String title;

    public String cart_buy;

    public StroesCartViewModel(Context context) {
        KEY = "cart" + "_" + Pdu.dp.get("p.user.profile.id");
        this.preferencesHelper = new SharedPreferencesHelper(context);
    }

    public static StroesCartViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {

        this.title = Pdu.dp.get("u.stores_product.page_cart.topbar.title");

        this.cart_buy = Pdu.dp.get("u.stores_product.common.usability.cart_buy");

        // A missing preference reads as "[]", which means an empty cart.
        cart = JSON.parseArray(preferencesHelper.getSharedPreference(KEY, "[]").toString(), CartBean.class);
        if (cart == null) {
            cart = new ArrayList<>();
        }

        getCartProducts();
        instance = this;
    }

    /**
     * Sums the quantities of all entries; for example, two products with buyNumber 2 and 3 give 5.
     */
    public int getCartNumber() {
        int n = 0;
        for (ProductBean product : cartProducts) {
            n += product.buyNumber;
        }
        return n;
    }


    public List<ProductBean> getCartProducts() {
        List<ProductBean> ps = new ArrayList<>();
        for (CartBean b : cart) {
            // Entries whose product no longer exists in the store are left out of cartProducts but
            // stay in cart until buildCart next rewrites it.
            ProductBean p = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + b.id), ProductBean.class);
            if (p != null) {
                p.buyNumber = b.number;
                ps.add(p);
            }
        }
        cartProducts = ps;
        return ps;
    }

    private List<CartBean> buildCart() {
        List<CartBean> cs = new ArrayList<>();
        for (ProductBean product : cartProducts) {
            CartBean cartBean = new CartBean();
            cartBean.id = product.no;
            cartBean.number = product.buyNumber;
            cs.add(cartBean);
        }
        cart = cs;
        return cs;
    }


    /**
     * 添加到购物车
     *
     * @param add      true 添加一个同款 ，false 编辑
     * @param products 商品
     */
    public void add2Cart(boolean add, ProductBean products) {
        // Matching uses ProductBean's equals through contains and indexOf. With add true, the
        // stored entry's count goes up by one; otherwise it takes the passed product's buyNumber.
        // A product not yet in the cart has its own buyNumber raised by one and is appended, so 0
        // becomes 1, for example.
        boolean cotains = cartProducts.contains(products);
        if (cotains) {
            if (add) {
                cartProducts.get(cartProducts.indexOf(products)).buyNumber++;
            } else {
                cartProducts.get(cartProducts.indexOf(products)).buyNumber = products.buyNumber;
            }
        } else {
            products.buyNumber++;
            cartProducts.add(products);
        }
        // The stored list is rebuilt from cartProducts before saving, so cart and the preference
        // both reflect the change.
        buildCart();
        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        EventBus.getDefault().post(new CartEvent(true));
    }

    /**
     * Edit mode: sets the matching entry's quantity to the product's buyNumber.
     */
    public void add2Cart(ProductBean products) {
        add2Cart(false, products);
    }

    /**
     * 从购物车 删除
     */
    public void remove2Cart(String product) {
        // Removes every entry with this product number, saves the result, then rebuilds
        // cartProducts from the entries that remain.
        Iterator<CartBean> iterator = cart.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().id.equals(product)) {
                iterator.remove();
            }
        }
        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        getCartProducts();

        EventBus.getDefault().post(
                new CartEvent(true)
        );
    }

    /**
     * 从购物车 删除
     */
    public void remove2Cart(List<String> products) {
        // Does the same as the single-number version for each number in the list.
        Iterator<CartBean> iterator = cart.iterator();
        while (iterator.hasNext()) {
            CartBean cartBean = iterator.next();
            for (String no : products) {
                if (cartBean.id.equals(no)) {
                    iterator.remove();
                }
            }
        }
        preferencesHelper.put(KEY, JSON.toJSONString(cart));
        getCartProducts();

        EventBus.getDefault().post(
                new CartEvent(true)
        );
    }

    public static class CartBean implements Serializable {
        public String id;
        public int number;
    }
}
