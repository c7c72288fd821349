/*
 * Shows one product's introduction in a web view, either by loading its URL or by filling the
 * "c.other.html" template with its head and body parts, with a horizontal row of recommended
 * products below it. newInstance stores the intro and recommendation beans as Serializable
 * arguments, and initData reads them back and creates the adapter that initView then attaches.
 * initView reads the label, product number and category from the ProductViewModel singleton, so
 * that model must have finished loading first. A LoadSir overlay shows loading while the page
 * loads, and the load listener set in initListener swaps the overlay for the content and resizes
 * the web view once the page finishes.
 */
package cn.net.cyratix.study.units.stores_product.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseFragment;
import cn.net.cyratix.study.model.IntroBean;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.URLActionWebView;
import cn.net.cyratix.study.units.stores_product.adapter.RecommendItemAdapter;
import cn.net.cyratix.study.units.stores_product.viewmodel.ProductViewModel;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widget.loadsir.LoadingCallback;

import com.alibaba.fastjson.JSON;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageOnceFragment extends BaseFragment {
    private IntroBean intro;

    @BindView(R.id.tv_recommend_lable)
    TextView tvRecommendLable;
    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;
    @BindView(R.id.linear_recommend)
    LinearLayout linearRecommend;

    @BindView(R.id.webView)
    URLActionWebView webView;

    private LoadService loadService;

    private ProductViewModel.RecommendBean recommend;

    private RecommendItemAdapter adapter;

    private ProductViewModel viewModel;

    /**
     * The keys "intro" and "recommend" must match the ones read in initData, because both beans
     * travel through the Bundle as Serializable values.
     */
    public static PackageOnceFragment newInstance(IntroBean intro, ProductViewModel.RecommendBean recommend) {
        PackageOnceFragment fragment = new PackageOnceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intro", intro);
        bundle.putSerializable("recommend", recommend);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        intro = (IntroBean) getArguments().getSerializable("intro");
        recommend = (ProductViewModel.RecommendBean) getArguments().getSerializable("recommend");
        // initView attaches this adapter, so initData has to run before initView.
        adapter = new RecommendItemAdapter(context);
    }

    @Override
    protected void initView() {
        viewModel = ProductViewModel.getInstance();
        recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerViewRecommend.setAdapter(adapter);

        // The label comes from the singleton's recommend bean, not from the bean passed in as an
        // argument.
        tvRecommendLable.setText(viewModel.recommend.title);
        // With no intro the method stops here, before the loading overlay, the recommendation row
        // and the item click listener are set up.
        if (intro == null) {
            return;
        }
        if (intro.isUrl()) {
            webView.loadUrl(intro.url);
        } else {
            // The template placeholders "{body_content}" and "{head}" are replaced literally by
            // the intro's HTML parts, and the result is loaded with no base URL.
            String html = Pdu.dp.get("c.other.html").replace("{body_content}", intro.html.body_content).replace("{head}", intro.html.head);
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        // The retry handler shows the loading overlay again and reloads the page; it reads the
        // loadService field, which is assigned by the time a retry can run.
        loadService = LoadSir.getDefault().register(webView, view -> {
            loadService.showCallback(LoadingCallback.class);
            webView.reload();
        });
        loadService.showCallback(LoadingCallback.class);

        // When get is "self", ProductViewModel.load has already filtered the products. Any other
        // value fetches them from the recommendInfo API with the singleton's product number and
        // category, reading the product array at the JSON path "rt.d.data". Both paths clear the
        // adapter before adding, so the list is replaced rather than appended.
        if (recommend.show) {
            linearRecommend.setVisibility(View.VISIBLE);
            if (TextUtils.equals(recommend.get, "self")) {
                adapter.clear();
                adapter.addAll(recommend.products);
            } else {
                Map args = new HashMap();
                args.put("no", viewModel.productNo);
                args.put("st_id", viewModel.productCate);
                doApi("stores_product/recommendInfo", JSON.toJSONString(args), response -> {
                    List<ProductBean> pBeans = JSON.parseArray(JsonUtil.getJsonData(JSON.parseObject(response), "rt.d.data"), ProductBean.class);
                    adapter.clear();
                    adapter.addAll(pBeans);
                });
            }
        } else {
            linearRecommend.setVisibility(View.GONE);
        }
        // Tapping an item opens the product page for that item's number through a command URL.
        adapter.setOnItemClickListener(position -> Pdu.cmd.run(context, "openUnit://stores_product?no=" + adapter.getItem(position).no));
    }

    @Override
    protected void initListener() {
        // Returning true consumes the long press, so the web view's own long-press handling does
        // not run.
        webView.setOnLongClickListener(v -> {
            return true;
        });
        webView.setLoadListener(new URLActionWebView.LoadListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadService.showCallback(LoadingCallback.class);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Replaces the loading overlay with the web view content.
                loadService.showSuccess();

                // Sets the width to the screen width. The height is content height × scale; for
                // example, 2000 × 1.5 gives 3000 px.
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                params.width = dm.widthPixels;

                params.height = (int) (webView.getContentHeight() * webView.getScale());
                webView.setLayoutParams(params);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_product_once;
    }

}
