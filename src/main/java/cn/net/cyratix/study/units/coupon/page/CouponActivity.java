/*
 * initData creates two CouponAdapters, one per tab, and onConstructUnitData refills both from
 * CouponViewModel. show() then puts the adapter for the selected tab onto the single RecyclerView
 * and switches between the empty and success states. Selecting a tab calls show() again without
 * reloading. onRestart rebuilds everything, so returning from a detail page shows fresh data.
 */
package cn.net.cyratix.study.units.coupon.page;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.CouponBean;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.coupon.Coupon;
import cn.net.cyratix.study.units.coupon.adapter.CouponAdapter;
import cn.net.cyratix.study.units.coupon.viewmodel.CouponViewModel;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.widget.loadsir.EmptyCallback;
import cn.net.cyratix.study.widget.loadsir.EmptyTransport;

import com.google.android.material.tabs.TabLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;


/**
 * The user's coupons (p.user.coupon) in two tabs, usable and no longer usable; a usable one opens
 * its detail page.
 */
public class CouponActivity extends BaseActivity {
    private CouponViewModel viewModel;
    /**
     * The usable tab's adapter is built with true and the other with false. Only this one gets an
     * operation listener.
     */
    private CouponAdapter useAdapter;
    private CouponAdapter disableAdapter;
    private RecyclerView recyclerView;
    private TabLayout tabLayout;

    @Override
    public int bindLayout() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected BaseUnit unitInstance() {
        return new Coupon();
    }

    @Override
    protected View loadingTarget() {
        return findViewById(R.id.recyclerView);
    }

    @Override
    public void initData(Bundle bundle) {
        viewModel = new CouponViewModel();
        useAdapter = new CouponAdapter(this, true);
        disableAdapter = new CouponAdapter(this, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 12dp spacing is converted to pixels once and shared by both adapters, since they use
        // the same RecyclerView.
        recyclerView.addItemDecoration(new CouponAdapter.SpaceItemDecoration(DisplayUtil.dip2px(this, 12)));
        loadService.setCallBack(EmptyCallback.class, new EmptyTransport(R.drawable.ic_no_content, "暂无优惠券"));
        // Only usable coupons react to taps. The disabled adapter gets no listener, so its rows
        // open nothing.
        useAdapter.setOnItemOperationListener(new CouponAdapter.OnItemOperationListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap and its operation button both open the same detail page.
                open(useAdapter.getItem(position));
            }

            @Override
            public void onOperationClick(int position) {
                open(useAdapter.getItem(position));
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        // Exactly two tabs are added without text. onConstructUnitData titles them through
        // getTabAt(0) and getTabAt(1), which need both to exist.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs only swaps adapters; reselecting the shown tab is ignored.
                show();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void open(CouponBean coupon) {
        // The coupon goes as the "data" extra without a request code, so no result comes back. The
        // refresh happens in onRestart instead.
        routeHelper.builder().setCls(CouponDetailActivity.class).addParams("data", coupon).build().forward();
    }

    @Override
    public void onConstructUnitData(boolean isServer, String data) {
        viewModel.load();
        ((CommonTitleBar) findViewById(R.id.titleBar)).getCenterTextView().setText(viewModel.title);
        tabLayout.getTabAt(0).setText(viewModel.tab_use);
        tabLayout.getTabAt(1).setText(viewModel.tab_disable);
        useAdapter.clear();
        // nomoralList fills the usable tab and usedList fills the other tab.
        useAdapter.addAll(viewModel.nomoralList);
        disableAdapter.clear();
        disableAdapter.addAll(viewModel.usedList);
        // show() runs after both lists are refilled, so whichever tab is selected is redrawn with
        // fresh rows.
        show();
    }

    private void show() {
        // Position 1 picks the disabled list. Any other value, including -1 when no tab is
        // selected, picks the usable one.
        CouponAdapter adapter = tabLayout.getSelectedTabPosition() == 1 ? disableAdapter : useAdapter;
        recyclerView.setAdapter(adapter);
        // showSuccess is needed in the else branch to clear an empty state left over from the
        // other tab. For example, an empty usable tab followed by a non-empty disabled tab would
        // otherwise keep the empty view.
        if (adapter.getCount() == 0) loadService.showCallback(EmptyCallback.class);
        else loadService.showSuccess();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every return to this page rebuilds both tabs and titles, so changes made elsewhere show
        // up.
        constructUnitData();
    }

    @Override
    public void reload(String options) {
        constructUnitData();
    }
}
