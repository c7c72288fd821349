/*
 * Builds the state of the product detail page from configuration values in Pdu.dp: top bar and
 * bottom bar texts, the product looked up by its number, the products inside a package, and a
 * recommendation list. load reads everything afresh into public fields and, once it completes,
 * publishes this object as the static instance that getInstance returns to fragments. When the
 * product number does not resolve, load shows a toast, navigates back and returns without
 * publishing. The configured "get" value decides whether recommendations are filtered locally from
 * every product in the store or left for the page to fetch from the server.
 */
package cn.net.cyratix.study.units.stores_product.viewmodel;

import android.text.TextUtils;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.RouteHelper;
import cn.net.cyratix.study.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductViewModel extends ApiStructure implements Serializable {
    public boolean getCoupon;
    public boolean share;
    private RouteHelper routeHelper;
    private SharedPreferencesHelper preferencesHelper;
    private static ProductViewModel instance;

    public String service;

    public String cart;

    public String productNo;

    public String productCate;

    public String title;

    public ProductBean product;

    public PackageBean productPackage;

    public RecommendBean recommend;

    public String serviceValue;

    public Common common;

    public ProductViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
        preferencesHelper = new SharedPreferencesHelper(routeHelper.getContext());
    }

    /**
     * Sets the product number before loading; productCate is not cleared here, so a category from
     * an earlier product stays in use.
     */
    public void load(String no) {

        this.productNo = no;
        load();
    }

    /**
     * Returns the model from the last load that reached its end, or null if no load has.
     */
    public static ProductViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.stores_product.topbar.title");

        this.share = Pdu.dp.getJsonObject("u.stores_product.topbar.right").containsKey("share");

        this.common = Pdu.dp.getJsonObject("u.stores_product.common").toJavaObject(Common.class);

        // The package and recommendation beans are recreated on every load, so both sections start
        // hidden until the product is checked below.
        productPackage = new PackageBean();
        productPackage.show = false; // 默认
        productPackage.title = Pdu.dp.get("u.stores_product.main.package.label");

        recommend = new RecommendBean();
        recommend.show = false; // 默认
        recommend.title = Pdu.dp.get("u.stores_product.main.recommend.label");
        recommend.get = Pdu.dp.get("u.stores_product.main.recommend.get");

        this.service = Pdu.dp.get("u.stores_product.bottom.service.text");

        this.cart = Pdu.dp.get("u.stores_product.bottom.cart.text");

        this.serviceValue = Pdu.dp.get("c.other.contact.qq.value");

        // With an empty product number the lookup is skipped, both sections stay hidden, and
        // product keeps its earlier value.
        if (!TextUtils.isEmpty(productNo)) {
            product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
            if (product == null) {
                Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
                routeHelper.backward();
                return;
            }

            // The coupon action is offered only when the common config has coupon text and the
            // product lists at least one coupon.
            getCoupon = !TextUtils.isEmpty(common.coupon) && product.coupons != null && product.coupons.size() > 0;

            // The product's first store id becomes the category only when none is set yet; for
            // example, stores_id ["7","9"] gives "7".
            if (TextUtils.isEmpty(productCate) && product.stores_id != null && product.stores_id.size() > 0) {
                productCate=product.stores_id.get(0);
            }

            // Only products of type "package" with a non-empty content list show the package
            // section, and member numbers with no product entry are skipped.
            if (product.package_content != null && (product.package_content.size() > 0) && TextUtils.equals(product.type, "package")) {
                List<ProductBean> products = new ArrayList<ProductBean>();
                for (String no : product.package_content) {
                    ProductBean p = JSON.parseObject(Pdu.dp.get("p.product." + no), ProductBean.class);
                    if (p != null) {
                        products.add(p);
                    }
                }
                this.productPackage.products = products;
                this.productPackage.show = true;
            } else {
                this.productPackage.show = false;
            }

            // Any value other than "self" shows the section and leaves its list empty for the
            // fragment to fill from the API.
            if (TextUtils.equals(recommend.get, "self")) {
                recommend.products = getRecommendResult(product,productCate);
                recommend.show=recommend.products.size()>0?true:false;
            } else {
                recommend.show = true;
            }
        }
        instance = this;
    }

    /**
     * 获取推荐数据
     */
    private List<ProductBean> getRecommendResult(ProductBean product, String st_id) {
        // Keeps products of type "physicalgoods" or "package" whose stores_id contains st_id,
        // whose recommend flag is 1, and whose number differs from the current product's. For
        // example, with st_id "7" and current product "a1", a flagged product "b2" in store 7 is
        // kept but "a1" is not. An empty st_id or a missing product map gives an empty list.
        List<ProductBean> productBeans = new ArrayList<>();
        if (TextUtils.isEmpty(st_id)) {
            return productBeans;
        }
        List<ProductBean> datas = new ArrayList<>();
        JSONObject map = Pdu.dp.getJsonObject("p.product");
        if (map == null) {
            return productBeans;
        }
        for (Map.Entry<String, Object> stringObjectEntry : map.entrySet()) {
            Object object = stringObjectEntry.getValue();
            // Every entry under "p.product" is parsed in full before any filtering.
            ProductBean bean = JSON.parseObject(object.toString(), ProductBean.class);
            datas.add(bean);
        }
        for (int i = 0; i < datas.size(); i++) {
            if ((TextUtils.equals(datas.get(i).type, "physicalgoods") ||
                    TextUtils.equals(datas.get(i).type, "package"))
                    && datas.get(i).stores_id != null && datas.get(i).stores_id.contains(st_id)
                    && datas.get(i).recommend == 1 && !datas.get(i).no.equals(product.no)) {
                productBeans.add(datas.get(i));
            }
        }

        return productBeans;

    }

    /**
     * Holds the package section's visibility, label and member products.
     */
    public static class PackageBean {
        public boolean show;
        public String title;

        public List<ProductBean> products;
    }

    /**
     * Serializable because PackageOnceFragment receives it through a Bundle.
     */
    public static class RecommendBean implements Serializable {
        public boolean show;
        public String title;
        public String get;

        public List<ProductBean> products;
    }

    /**
     * Mapped from "u.stores_product.common"; coupon holds the text checked in load, and usability
     * holds the action labels.
     */
    public static class Common {
        public String coupon;

        public Usability usability;

        public static class Usability {
            public String add;
            public String cart_buy;

            public String buy;
        }
    }
}
