/*
 * Reads the store page's settings by key and turns them into public fields: a title, search and
 * cart flags, and a category list parsed from a JSON array. load fills the fields and then
 * publishes the object as the static instance. getInstance therefore returns null until some load
 * call has run. getProductByCate resolves a category's child IDs into product beans, one keyed
 * lookup per ID.
 */
package cn.net.cyratix.study.units.stores.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoresViewModel extends ApiStructure {
    
    /**
     * Set only as the last step of load, so it holds the most recently loaded object.
     */
    private static StoresViewModel instance;
    
    public static StoresViewModel getInstance() {
        return instance;
    }
    
    public String title;
    public boolean search;
    public boolean cart;
    public List<Category> categories;
    
    
    @Override
    public void load() {
        title = Pdu.dp.get("u.stores.topbar.label.text");
        // The flags depend only on whether the key exists in that object, not on its value.
        search = Pdu.dp.getJsonObject("u.stores.topbar.right").containsKey("search");
        cart = Pdu.dp.getJsonObject("u.stores.topbar.right").containsKey("cart");
        // 加载分类
        categories = JSON.parseArray(Pdu.dp.get("p.stores"), Category.class);
        // Published after every field is filled, so getInstance never returns an object whose
        // fields load has not yet set.
        instance = this;
    }
    
    /**
     * Returns a new list in child order and skips IDs whose stored string is null or empty; for
     * example, child ["a","b"] with only "p.product.a" stored yields one product, and a null child
     * yields an empty list.
     */
    public List<ProductBean> getProductByCate(Category category) {
        List<ProductBean> productlist = new ArrayList<>();
        if (category.child == null) return productlist;
        for (String productID : category.child) {
            String p = Pdu.dp.get("p.product." + productID);
            if (!TextUtils.isEmpty(p)) {
                productlist.add(JSON.parseObject(p, ProductBean.class));
            }
        }
        return productlist;
    }
    
    public static class Category implements Serializable {
        public String id;
        public String name;
        public List<String> child;
    }
}
