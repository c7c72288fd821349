/*
 * initData creates the view model and the adapter before initView attaches the adapter and the
 * listeners. onConstructUnitData then fills the title bar texts and the rows from
 * AddressViewModel. Adding and editing both open AddAddressActivity with the EDIT request code. A
 * RESULT_OK coming back for that code drops the cached list and rebuilds the page.
 */
package cn.net.cyratix.study.units.address.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.AddressBean;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.address.Address;
import cn.net.cyratix.study.units.address.viewmodel.AddressViewModel;
import cn.net.cyratix.study.utils.RouteHelper;
import cn.net.cyratix.study.widget.loadsir.EmptyCallback;
import cn.net.cyratix.study.widget.loadsir.EmptyTransport;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * The user's shipping addresses (p.user.address). Opened through choose(), a tap returns the address
 * as the Serializable extra "address"; otherwise it edits it. The right title text adds one.
 */
public class AddressListActivity extends BaseActivity {
    /**
     * One request code serves both adding and editing, so onActivityResult cannot tell them apart
     * and reloads in both cases.
     */
    private static final int EDIT = 2;
    private AddressViewModel viewModel;
    private Adapter adapter;
    /**
     * This is true only when the intent carries "choose", as choose() sets it. On any other launch
     * a row tap edits the address.
     */
    private boolean choose;

    /**
     * Starts this list for a result. The caller's onActivityResult receives the tapped AddressBean
     * under "address", along with the requestCode it passed here.
     */
    public static void choose(RouteHelper routeHelper, int requestCode) {
        routeHelper.builder().setCls(AddressListActivity.class).addParams("choose", true).build().forward(requestCode);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected BaseUnit unitInstance() {
        return new Address();
    }

    @Override
    protected View loadingTarget() {
        return findViewById(R.id.recyclerView);
    }

    @Override
    public void initData(Bundle bundle) {
        choose = getIntent().getBooleanExtra("choose", false);
        viewModel = new AddressViewModel();
        adapter = new Adapter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ((SmartRefreshLayout) findViewById(R.id.refreshLayout)).setEnableRefresh(false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The empty state uses ic_no_content and its text. Only onConstructUnitData shows it, and
        // only when no rows were added.
        loadService.setCallBack(EmptyCallback.class, new EmptyTransport(R.drawable.ic_no_content, "暂无收货地址"));
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setListener((v, action, extra) -> {
            // Only action 3 is handled. It opens the editor without an "address" extra, unlike
            // edit(), and every other title bar action is ignored.
            if (action == 3) routeHelper.forward(AddAddressActivity.class, EDIT);
        });
        adapter.setOnItemClickListener(position -> {
            if (choose) {
                // AddressBean is Serializable, so it travels as a Serializable extra. finish()
                // right after returns the result to the caller.
                setResult(RESULT_OK, new Intent().putExtra("address", adapter.getItem(position)));
                finish();
            } else {
                edit(adapter.getItem(position));
            }
        });
    }

    /**
     * Both a row tap (outside choose mode) and the row's edit button (in either mode) land here.
     * The address goes to the editor as the "address" extra.
     */
    private void edit(AddressBean address) {
        routeHelper.builder().setCls(AddAddressActivity.class).addParams("address", address).build().forward(EDIT);
    }

    @Override
    public void onConstructUnitData(boolean isServer, String data) {
        // load() supplies title, right and addressList. After an edit result, addressList was set
        // to null just before this call.
        viewModel.load();
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(viewModel.title);
        titleBar.getRightTextView().setText(viewModel.right);
        // Clearing first keeps repeated constructions from appending duplicate rows.
        adapter.clear();
        adapter.addAll(viewModel.addressList);
        if (adapter.getCount() == 0) loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void reload(String options) {
        // Reloading ignores options and simply rebuilds the page from the view model.
        constructUnitData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT && resultCode == RESULT_OK) {
            // Dropping the list before constructUnitData means the next load starts with no list
            // left over from before the edit.
            viewModel.addressList = null;
            constructUnitData();
        }
    }

    class Adapter extends RecyclerArrayAdapter<AddressBean> {
        Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<AddressBean>(parent, R.layout.item_address) {
                // A row reads e.g. "consignee  138****0001  [默认]". The phone is masked by
                // privacyMobile, and the tag is added only when isDefault() is true.
                @Override
                public void setData(AddressBean data) {
                    ((TextView) $(R.id.tv_user)).setText(data.consignee + "  " + data.privacyMobile() + (data.isDefault() ? "  [默认]" : ""));
                    ((TextView) $(R.id.tv_address)).setText(data.text + " " + data.address);
                    // The edit button opens the editor even in choose mode, where a plain row tap
                    // would instead return the address.
                    $(R.id.btn_edit).setOnClickListener(v -> edit(data));
                }
            };
        }
    }
}
