/*
 * choose() packs the offered and already-checked coupons into the intent. initData unpacks them,
 * decides whether several may be checked, and hands everything to CouponUseAdapter. The confirm
 * button returns the adapter's current checks. The page loads no unit data of its own, so
 * onConstructUnitData and reload do nothing.
 */
package cn.net.cyratix.study.units.coupon.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.CouponBean;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.coupon.Coupon;
import cn.net.cyratix.study.units.coupon.adapter.CouponUseAdapter;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.RouteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the coupons for an order among the ones it allows; several only when all of them may be
 * combined. Returns the chosen ones as the Serializable list extra "coupon".
 */
public class CouponUseActivity extends BaseActivity {
    private CouponUseAdapter adapter;

    /**
     * Both lists are copied into ArrayLists so they can travel as Serializable extras. A null
     * coupons list becomes empty, but checked has no such guard, and new ArrayList<>(null) throws
     * NullPointerException.
     */
    public static void choose(RouteHelper routeHelper, int requestCode, List<CouponBean> coupons, List<CouponBean> checked) {
        routeHelper.builder().setCls(CouponUseActivity.class)
                .addParams("coupons", coupons == null ? new ArrayList<>() : new ArrayList<>(coupons))
                .addParams("checked", new ArrayList<>(checked))
                .build().forward(requestCode);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_coupon_use;
    }

    @Override
    protected BaseUnit unitInstance() {
        return new Coupon();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle bundle) {
        List<CouponBean> coupons = (List<CouponBean>) getIntent().getSerializableExtra("coupons");
        // Multi-select starts true only for a non-empty list and stays true only if every coupon
        // isMulti. For example, [multi, multi] gives true, [multi, single] gives false, and []
        // gives false.
        boolean multi = !coupons.isEmpty();
        for (CouponBean coupon : coupons) {
            // Every check flag is cleared first, so only the coupons passed in "checked" end up
            // marked by setCheck.
            coupon.check = false;
            multi &= coupon.isMulti();
        }
        adapter = new CouponUseAdapter(this, multi);
        adapter.addAll(coupons);
        adapter.setCheck((List<CouponBean>) getIntent().getSerializableExtra("checked"));
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CouponUseAdapter.SpaceItemDecoration(DisplayUtil.dip2px(this, 12)));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The checks are wrapped in an ArrayList so they can go out as the Serializable extra
            // "coupon", even when the list is empty.
            setResult(RESULT_OK, new Intent().putExtra("coupon", new ArrayList<>(adapter.getCheck())));
            finish();
        });
    }

    /**
     * Everything this page shows comes from the intent, so there is no unit data to construct.
     */
    @Override
    public void onConstructUnitData(boolean isServer, String data) {
    }

    @Override
    public void reload(String options) {
    }
}
