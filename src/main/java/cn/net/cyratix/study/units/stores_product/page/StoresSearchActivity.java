/*
 * Lets the user search the shop's goods by keyword and opens a hit as a stores_product page.
 * initView wires the result list, the keyboard search action, the search button and the
 * clear-history button. onConstructUnitData loads the view model and draws its title, labels and
 * keyword rows. search() records the term in history, replaces the adapter's items with the view
 * model's results, and shows the keyword panel only when nothing was found. showKeywords reads
 * lists that are filled by viewModel.load(), so it is only useful after onConstructUnitData has
 * run.
 */
package cn.net.cyratix.study.units.stores_product.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.units.stores.adapter.StoresItemAdapter;
import cn.net.cyratix.study.units.stores_product.Stores_product;
import cn.net.cyratix.study.units.stores_product.viewmodel.StroesSearchViewModel;
import cn.net.cyratix.study.utils.KeyboardUtil;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.List;

/**
 * Searches the shop's goods by name among p.product; shows hot keywords and the search history
 * until a search has results.
 */
public class StoresSearchActivity extends BaseActivity {
    /**
     * Created in initData, but its title, labels and keyword lists are filled only when load()
     * runs in onConstructUnitData.
     */
    private StroesSearchViewModel viewModel;
    private StoresItemAdapter adapter;
    private EditText etSearch;

    @Override
    public int bindLayout() {
        return R.layout.activity_stores_search;
    }

    @Override
    protected BaseUnit unitInstance() {
        return new Stores_product();
    }

    @Override
    public void initData(Bundle bundle) {
        viewModel = new StroesSearchViewModel(this);
        adapter = new StoresItemAdapter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position ->
                Pdu.cmd.run(this, "openUnit://stores_product?no=" + adapter.getItem(position).no));
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for any other IME action leaves that action to the platform's
            // default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(etSearch.getText().toString().trim());
            return true;
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        findViewById(R.id.btn_clear).setOnClickListener(v -> {
            // Both rows are redrawn at once, so the emptied history row disappears without another
            // search.
            viewModel.clearHistory();
            showKeywords();
        });
    }

    @Override
    public void onConstructUnitData(boolean isServer, String data) {
        viewModel.load();
        ((CommonTitleBar) findViewById(R.id.titleBar)).getCenterTextView().setText(viewModel.title);
        ((TextView) findViewById(R.id.tv_hot_label)).setText(viewModel.hot);
        ((TextView) findViewById(R.id.tv_history_label)).setText(viewModel.history);
        showKeywords();
    }

    private void showKeywords() {
        fill(findViewById(R.id.linear_hot), viewModel.hot_keywords);
        fill(findViewById(R.id.linear_history), viewModel.history_keywords);
    }

    /**
     * Rebuilds one row of tappable keywords; removing the old views first keeps repeated calls
     * from stacking duplicates, and a null list leaves the row empty.
     */
    private void fill(LinearLayout layout, List<String> keywords) {
        layout.removeAllViews();
        if (keywords == null) return;
        for (String keyword : keywords) {
            TextView tv = new TextView(this);
            tv.setPadding(12, 8, 12, 8);
            tv.setText(keyword);
            // Tapping a keyword also puts it in the search box, so the box matches the results
            // shown.
            tv.setOnClickListener(v -> {
                etSearch.setText(keyword);
                search(keyword);
            });
            layout.addView(tv);
        }
    }

    private void search(String text) {
        // Callers pass trimmed text, so input made only of spaces also lands here, and neither
        // history nor the list is touched.
        if (TextUtils.isEmpty(text)) {
            Alert.open("请输入搜索内容");
            return;
        }
        KeyboardUtil.closeKeyboard(this);
        // History is added before the lookup, so a search with no results is still recorded.
        viewModel.addHistory(text);
        adapter.clear();
        adapter.addAll(viewModel.getSearchResult(text));
        if (adapter.getCount() == 0) {
            Alert.open("未找到相关商品");
            // The redraw is needed because the history list now holds the new term.
            showKeywords();
        }
        // The keyword panel is hidden while results exist and shown again when the list is empty.
        findViewById(R.id.linear_keywords).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reload(String options) {
    }
}
