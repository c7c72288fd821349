/*
 * Shows an IntroBean either by loading its URL or by filling an HTML template from Pdu.dp and
 * loading that string into a URLActionWebView. The bean travels through the fragment arguments
 * from newInstance to initData. initView loads the content and wraps the web view in LoadSir.
 * initListener switches between loading and content states on page events and stretches the view
 * to the page's rendered size.
 */
package cn.net.cyratix.study.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.IntroBean;
import cn.net.cyratix.study.pdu.base.URLActionWebView;
import cn.net.cyratix.study.widget.loadsir.LoadingCallback;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.R;

public class WebFragment extends BaseFragment {

    public static WebFragment newInstance(IntroBean intro_bean) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intro", intro_bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.webView)
    URLActionWebView webView;
    /**
     * Hides the inherited loadService; loadingTarget is not overridden, so only this field gets
     * registered.
     */
    private LoadService loadService;
    private IntroBean intro;

    @Override
    protected void initData() {
        intro = (IntroBean) getArguments().getSerializable("intro");
    }

    @Override
    protected void initView() {
        if(intro==null)
            return;
        Log.e("ok", "url = " + intro.url+"  type = "+intro.mode);
        if (intro.isUrl()) {
            webView.loadUrl(intro.url);
        } else if (intro.html != null) {
            String html = Pdu.dp.get("c.other.html");
            // Each placeholder is replaced only when it is present and its value is non-null;
            // otherwise the literal placeholder stays in the page.
            if (html.contains("{body_content}")) {
                if (intro.html.body_content != null) {
                    html = html.replace("{body_content}", intro.html.body_content);
                }
            }
            if (html.contains("{head}")) {
                if (intro.html.head!= null) {
                    html = html.replace("{head}", intro.html.head);
                }
            }
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        // Retrying from the LoadSir page shows loading again and reloads whatever the web view
        // last loaded.
        loadService = LoadSir.getDefault().register(webView, view -> {
            loadService.showCallback(LoadingCallback.class);
            webView.reload();
        });
        loadService.showCallback(LoadingCallback.class);
    }

    @Override
    protected void initListener() {
        // 设置WebView的长按事件
        webView.setOnLongClickListener(v -> true);
        webView.setLoadListener(new URLActionWebView.LoadListener() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                loadService.showCallback(LoadingCallback.class);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                loadService.showSuccess();
                if(WebFragment.this.webView==null)
                    return;
                ViewGroup.LayoutParams params = WebFragment.this.webView.getLayoutParams();
                // Width becomes the screen width in pixels and height the scaled content height,
                // so the view grows to the page's full rendered size.
                params.width = WebFragment.this.getResources().getDisplayMetrics().widthPixels;
                // Content height scaled, plus 100: 2000 * 1.5 + 100 =
                // 3100.
                int maxHeight = (int) (WebFragment.this.webView.getContentHeight() * WebFragment.this.webView.getScale() + 100.0F);
                params.height = maxHeight;
                WebFragment.this.webView.setLayoutParams(params);
            }
        });

    }

    @Override
    protected int getLayout() {
        // Uses the app's R by its full name because the imported R is com.umeng.R, which the
        // @BindView id above resolves through.
        return cn.net.cyratix.study.R.layout.fragment_web;
    }
}
