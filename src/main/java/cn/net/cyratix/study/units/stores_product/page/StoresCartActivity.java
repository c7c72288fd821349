/*
 * Rebuilds the cart list from StroesCartViewModel on every construct, restart and reload, and
 * shows the empty-cart placeholder when nothing is left. Checking, check-all and quantity changes
 * only redraw the total and the check-all icon through showTotal(). A delete writes to the view
 * model and rebuilds the whole list. buy() sends each checked product's no, case id and buyNumber
 * to user_transaction.
 */
package cn.net.cyratix.study.units.stores_product.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.units.stores_product.Stores_product;
import cn.net.cyratix.study.units.stores_product.adapter.CartItemAdapter;
import cn.net.cyratix.study.units.stores_product.viewmodel.StroesCartViewModel;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.StringUtils;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.widget.loadsir.EmptyCallback;
import cn.net.cyratix.study.widget.loadsir.EmptyTransport;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * The shopping cart (kept in preferences by StroesCartViewModel): check, count, delete, and buy the
 * checked products (user_transaction with jump=cart, which removes them from the cart once paid).
 */
public class StoresCartActivity extends BaseActivity {
    /**
     * Reads and writes the stored cart; load() fills cartProducts, title and cart_buy.
     */
    private StroesCartViewModel viewModel;
    private CartItemAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_stores_cart;
    }

    @Override
    protected BaseUnit unitInstance() {
        return new Stores_product();
    }

    @Override
    protected View loadingTarget() {
        // The loading and empty-state placeholders cover the list.
        return findViewById(R.id.recyclerView);
    }

    @Override
    public void initData(Bundle bundle) {
        viewModel = new StroesCartViewModel(this);
        adapter = new CartItemAdapter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts a 12dp gap between cart cards.
        recyclerView.addItemDecoration(new CartItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(this, 12)));
        recyclerView.setAdapter(adapter);
        // Registers the empty-cart placeholder that onConstructUnitData shows when no product is
        // left.
        loadService.setCallBack(EmptyCallback.class, new EmptyTransport(R.drawable.ic_no_content, "购物车是空的"));
        adapter.setCartOperateListener(new CartItemAdapter.CartOperateListener() {
            @Override
            public void onCheck(ProductBean data) {
                showTotal();
            }

            @Override
            public void onQuantityChanged(boolean successful, ProductBean data) {
                // Only a successful quantity change is saved through add2Cart; the total is
                // redrawn either way.
                if (successful) viewModel.add2Cart(data);
                showTotal();
            }

            @Override
            public void onDelete(ProductBean data) {
                // Deleting removes the product by its no from storage and rebuilds the list
                // instead of removing one row.
                viewModel.remove2Cart(data.no);
                constructUnitData();
            }

            @Override
            public void onItemClick(ProductBean data) {
                Pdu.cmd.run(StoresCartActivity.this, "openUnit://stores_product?no=" + data.no);
            }
        });
        findViewById(R.id.btn_check_all).setOnClickListener(v -> {
            // Check-all sets every row to the opposite of the current isCheckAll() result.
            adapter.checkAll(!adapter.isCheckAll());
            showTotal();
        });
        findViewById(R.id.btn_buy).setOnClickListener(v -> buy());
    }

    @Override
    public void onConstructUnitData(boolean isServer, String data) {
        viewModel.load();
        ((CommonTitleBar) findViewById(R.id.titleBar)).getCenterTextView().setText(viewModel.title);
        ((TextView) findViewById(R.id.btn_buy)).setText(viewModel.cart_buy);
        // The list is rebuilt from scratch on each construct, and null entries in the stored cart
        // are skipped.
        adapter.clear();
        for (ProductBean product : viewModel.cartProducts) {
            if (product != null) adapter.add(product);
        }
        if (adapter.getCount() == 0) loadService.showCallback(EmptyCallback.class);
        showTotal();
    }

    private void showTotal() {
        ((ImageView) findViewById(R.id.iv_check_all)).setImageBitmap(Theme.instance().icon(adapter.isCheckAll() ? R.drawable.ic_btn_select : R.drawable.ic_btn_normal));
        ((TextView) findViewById(R.id.tv_total)).setText("合计：" + DataStructureHelper.getInstance(this).buildStoresPrice(StringUtils.double2String(adapter.total())));
    }

    private void buy() {
        JSONArray products = new JSONArray();
        // Only checked products go in, each with its buyNumber as the count and the case id from
        // buildProductCase.
        for (ProductBean product : adapter.getChecks()) {
            JSONObject item = new JSONObject();
            item.put("no", product.no);
            item.put("case", DataStructureHelper.getInstance(this).buildProductCase(product).id);
            item.put("count", product.buyNumber);
            products.add(item);
        }
        // With nothing checked, the page alerts and stays open.
        if (products.isEmpty()) {
            Alert.open("请选择商品");
            return;
        }
        // This is the same command as the product page's buy, plus jump=cart, carrying the checked
        // items.
        Pdu.cmd.run(this, "openUnit://user_transaction?action=transaction&jump=cart&products=" + products);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the page reloads the cart from storage, so changes made on other pages show
        // up.
        constructUnitData();
    }

    @Override
    public void reload(String options) {
        // A reload rebuilds the list from storage, just as a restart does.
        constructUnitData();
    }
}
