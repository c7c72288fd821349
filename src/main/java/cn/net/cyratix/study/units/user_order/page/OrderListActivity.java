/*
 * Pages the user's orders from user_order/get_orderlist into a refreshable list. Pull-to-refresh
 * and onConstructUnitData reset page to 1, while load-more requests the current page. On success,
 * page 1 replaces the list and later pages append to it. The page counter advances only when a
 * page returned items, and an empty page ends load-more. The load service switches between the
 * list, an empty screen and a timeout screen.
 */
package cn.net.cyratix.study.units.user_order.page;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.pdu.base.ApiErrorResult;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.user_order.User_order;
import cn.net.cyratix.study.units.user_order.adapter.OrderListItemAdapter;
import cn.net.cyratix.study.units.user_order.model.OrderListBean;
import cn.net.cyratix.study.units.user_order.viewmodel.OrderListViewModel;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widget.loadsir.EmptyCallback;
import cn.net.cyratix.study.widget.loadsir.EmptyTransport;
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's orders, paged from user_order/get_orderlist {page}; an order opens its details.
 */
public class OrderListActivity extends BaseActivity {
    private OrderListViewModel viewModel;
    private OrderListItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The next page to request: it starts at 1 and grows by one after each non-empty page.
     */
    private int page = 1;

    @Override
    public int bindLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected BaseUnit unitInstance() {
        return new User_order();
    }

    @Override
    protected View loadingTarget() {
        return findViewById(R.id.recyclerView);
    }

    @Override
    public void initData(Bundle bundle) {
        viewModel = new OrderListViewModel();
        adapter = new OrderListItemAdapter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new OrderListItemAdapter.SpaceItemDecoration(DisplayUtil.dip2px(this, 12)));
        recyclerView.setAdapter(adapter);
        // The empty screen is registered with its icon and text before any load can show it.
        loadService.setCallBack(EmptyCallback.class, new EmptyTransport(R.drawable.ic_no_content, "暂无订单"));
        refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is not triggered while the list is shorter than the screen, so a short first
        // page does not fetch page 2 at once.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            loadList();
        });
        // Load-more requests whatever page the last successful load left in page.
        refreshLayout.setOnLoadMoreListener(layout -> loadList());
        adapter.setOnItemClickListener(position ->
                Pdu.cmd.run(this, "openUnit://user_order?id=" + adapter.getItem(position).id));
    }

    @Override
    public void onConstructUnitData(boolean isServer, String data) {
        viewModel.load();
        ((CommonTitleBar) findViewById(R.id.titleBar)).getCenterTextView().setText(viewModel.topbar_title);
        page = 1;
        loadList();
    }

    private void loadList() {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        doApi("user_order/get_orderlist", JSON.toJSONString(param), new ApiErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Orders are read from rt.d.data; the list may come back null, which is handled
                // below.
                List<OrderListBean> list = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), OrderListBean.class);
                // On page 1 the old rows are dropped, so a refresh shows only the fresh orders.
                if (page == 1) adapter.clear();
                adapter.addAll(list);
                refreshLayout.finishRefresh();
                // For example, if page 2 returns items, page becomes 3; if page 3 then comes back
                // empty, page stays 3 and load-more reports no more data.
                if (list == null || list.isEmpty()) refreshLayout.finishLoadMoreWithNoMoreData();
                else {
                    refreshLayout.finishLoadMore();
                    page++;
                }
                // The empty screen depends on the total count, so an empty later page does not
                // hide orders already shown.
                if (adapter.getCount() == 0) loadService.showCallback(EmptyCallback.class);
                else loadService.showSuccess();
            }

            @Override
            public void onError(String result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failure on page 1 shows the timeout screen. A failure on a later page keeps
                // the shown orders and leaves page unchanged, so the next load-more asks for the
                // same page again.
                if (page == 1) loadService.showCallback(TimeoutCallback.class);
            }
        });
    }

    @Override
    public void reload(String options) {
        constructUnitData();
    }
}
