/*
 * Builds the product page in onConstructUnitData from ProductViewModel, which is loaded with the
 * param's st_id and no. StroesCartViewModel keeps the cart count in step. Views and listeners are
 * rewritten on every construct, but the intro tabs are created only on the first one because the
 * pager adapter is filled just once. Coupons come from a coupon/canGetCoupon call, cart adds go to
 * the local cart, and buying hands a one-item product list to the user_transaction unit.
 */
package cn.net.cyratix.study.units.stores_product.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.CouponBean;
import cn.net.cyratix.study.model.IntroBean;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.units.stores_product.Stores_product;
import cn.net.cyratix.study.units.stores_product.adapter.RecommendItemAdapter;
import cn.net.cyratix.study.units.stores_product.viewmodel.ProductViewModel;
import cn.net.cyratix.study.units.stores_product.viewmodel.StroesCartViewModel;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.HUtil;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widget.NoScrollViewPager;
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter;
import cn.net.cyratix.study.widget.dialog.CouponDialog;
import cn.net.cyratix.study.widget.dialog.ShareDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A shop product (unit stores_product, param no and st_id): price, coupons, package content, intro
 * tabs with recommendations (PackageOnceFragment), and cart / buy buttons.
 */
public class ProductActivity extends BaseActivity {
    /**
     * Holds the product and the page texts, filled by load() in onConstructUnitData.
     */
    private ProductViewModel viewModel;
    /**
     * Used here only to add products to the cart and to count them.
     */
    private StroesCartViewModel cartViewModel;
    /**
     * The intro tabs, filled once, on the first construct that has a product.
     */
    private FragmentTitlePagerAdapter adapter;
    /**
     * The package products, cleared and refilled on every construct.
     */
    private RecommendItemAdapter packageAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_product;
    }

    @Override
    protected BaseUnit unitInstance() {
        return new Stores_product();
    }

    @Override
    protected View loadingTarget() {
        return findViewById(R.id.linear_content);
    }

    @Override
    public void initData(Bundle bundle) {
        viewModel = new ProductViewModel(routeHelper);
        cartViewModel = new StroesCartViewModel(this);
        adapter = new FragmentTitlePagerAdapter(this, getSupportFragmentManager());
        packageAdapter = new RecommendItemAdapter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        RecyclerView recyclerPackage = findViewById(R.id.recycler_package);
        recyclerPackage.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerPackage.setAdapter(packageAdapter);
        // Tapping a package product opens that product's own page by its no.
        packageAdapter.setOnItemClickListener(position ->
                Pdu.cmd.run(this, "openUnit://stores_product?no=" + packageAdapter.getItem(position).no));
    }

    @Override
    public void onConstructUnitData(boolean isServer, String data) {
        // st_id goes into the view model before load() runs, so load() sees it.
        viewModel.productCate = JsonUtil.getJsonData(baseUnit.param, "st_id");
        viewModel.load(JsonUtil.getJsonData(baseUnit.param, "no"));
        ProductBean product = viewModel.product;
        // Without a product, the page stays as it was and no listeners are set.
        if (product == null) return;
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(viewModel.title);
        // With sharing off, the right text is empty, and the listener also checks share, so taps
        // there do nothing.
        titleBar.getRightTextView().setText(viewModel.share ? "分享" : "");
        titleBar.setListener((v, action, extra) -> {
            if (action == 3 && viewModel.share) new XPopup.Builder(this).asCustom(new ShareDialog(this, product)).show();
        });
        ImageLoad.loadRound(this, (ImageView) findViewById(R.id.iv_cover), product.img);
        ((TextView) findViewById(R.id.tv_name)).setText(product.name);
        ((TextView) findViewById(R.id.tv_price)).setText(DataStructureHelper.getInstance(this).buildStoresPrice(product));
        TextView btnCoupon = findViewById(R.id.btn_coupon);
        // The coupon button shows only when getCoupon is true. A tap asks the server which of the
        // product's coupons can be claimed.
        btnCoupon.setVisibility(viewModel.getCoupon ? View.VISIBLE : View.GONE);
        btnCoupon.setText(viewModel.common.coupon);
        btnCoupon.setOnClickListener(v -> getCoupons(product));

        findViewById(R.id.linear_package).setVisibility(viewModel.productPackage.show ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_package_label)).setText(viewModel.productPackage.title);
        // Cleared first so that reloads do not stack the package list. Products are added only
        // when the package block is shown.
        packageAdapter.clear();
        if (viewModel.productPackage.show) packageAdapter.addAll(viewModel.productPackage.products);

        // Tabs are built only while the pager adapter is empty, so reload() keeps the first load's
        // tabs and fragments even if the intro list has changed.
        if (adapter.getCount() == 0) {
            if (product.intro == null || product.intro.isEmpty()) {
                // With no intro there is a single tab holding only the recommendations; otherwise
                // there is one tab per intro, titled with its name.
                adapter.add(PackageOnceFragment.newInstance(null, viewModel.recommend), "详情");
            } else {
                for (IntroBean intro : product.intro) {
                    adapter.add(PackageOnceFragment.newInstance(intro, viewModel.recommend), intro.name);
                }
            }
            NoScrollViewPager viewPager = findViewById(R.id.viewPager);
            viewPager.setAdapter(adapter);
            viewPager.setScroll(true);
            // Keeps every tab's fragment alive. With 3 intros the limit is 3 and the tab strip
            // shows; with a single tab the strip is hidden.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            TabLayout tabLayout = findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        }

        TextView btnService = findViewById(R.id.btn_service);
        // The label and the contact value both come from the view model; an empty value shows an
        // alert instead of calling HUtil.
        btnService.setText(viewModel.service);
        btnService.setOnClickListener(v -> {
            if (TextUtils.isEmpty(viewModel.serviceValue)) Alert.open("暂无客服");
            else HUtil.joinQQMessage(this, viewModel.serviceValue);
        });
        findViewById(R.id.btn_cart).setOnClickListener(v -> routeHelper.forward(StoresCartActivity.class));
        TextView btnAdd = findViewById(R.id.btn_add_cart);
        btnAdd.setText(viewModel.common.usability.add);
        btnAdd.setOnClickListener(v -> {
            // The product is turned into a JSON string and parsed back as a ProductBean before
            // add2Cart. The cart count label is then refreshed.
            cartViewModel.add2Cart(true, JsonUtil.toJSONObject(JSON.toJSONString(product), ProductBean.class));
            Alert.open("已加入购物车");
            showCart();
        });
        TextView btnBuy = findViewById(R.id.btn_buy);
        btnBuy.setText(viewModel.common.usability.buy);
        btnBuy.setOnClickListener(v -> {
            // Buying now sends one item with count 1 and the case id from buildProductCase. The
            // JSONArray is appended to the command as its JSON text, a one-element array.
            JSONObject item = new JSONObject();
            item.put("no", product.no);
            item.put("case", DataStructureHelper.getInstance(this).buildProductCase(product).id);
            item.put("count", 1);
            JSONArray products = new JSONArray();
            products.add(item);
            Pdu.cmd.run(this, "openUnit://user_transaction?action=transaction&products=" + products);
        });
        showCart();
    }

    private void getCoupons(ProductBean product) {
        Map<String, Object> map = new HashMap<>();
        map.put("coupons", product.coupons);
        doApi("coupon/canGetCoupon", JSON.toJSONString(map), result -> {
            // Reads the coupon list from rt.d.data of the reply. A missing or empty list gives an
            // alert; otherwise CouponDialog lists the coupons for this product.
            List<CouponBean> coupons = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), CouponBean.class);
            if (coupons == null || coupons.isEmpty()) Alert.open("无可领取优惠券");
            else new XPopup.Builder(this).asCustom(new CouponDialog(this, product.no, coupons)).show();
        });
    }

    private void showCart() {
        cartViewModel.load();
        // The label shows the count only when it is positive: with 2 items the cart text gets
        // "(2)" appended, and with 0 it stays plain.
        int n = cartViewModel.getCartNumber();
        ((TextView) findViewById(R.id.btn_cart)).setText(n > 0 ? viewModel.cart + "(" + n + ")" : viewModel.cart);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another page, such as the cart, refreshes the count. This is skipped
        // when no product was loaded.
        if (viewModel.product != null) showCart();
    }

    @Override
    public void reload(String options) {
        // A reload reruns the whole construct, which refreshes the views but not the intro tabs.
        constructUnitData();
    }
}
