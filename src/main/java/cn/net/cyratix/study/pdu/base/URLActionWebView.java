/*
 * Plain WebView with the same URL routing as URLActionScrollWebView. Command links go to Pdu.cmd,
 * file links recognised by URLActionScrollWebView.isFileDown are downloaded to the app's external
 * Downloads folder, and other links load in place. Its LoadListener hears only about page start
 * and finish, since both download callbacks are empty. Mixed content uses compatibility mode. The
 * slash rewrite for quoted URLs is skipped when the URL is 23 characters or shorter.
 */
package cn.net.cyratix.study.pdu.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.utils.DownloadTask;

import java.io.File;

public class URLActionWebView extends WebView {

    private Activity activity;
    private long starttime;
    public URLActionWebView(Context context) {
        this(context, null);
    }

    public URLActionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public URLActionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
        // The Activity cast requires an Activity context; the parent gets the context from
        // getFixedContext instead.
        this.activity = (Activity) context;
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // In compatibility mode, WebView decides per resource type which insecure content a
            // secure page may load.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowFileAccess(true);
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            // 设置下载文件的保存位置
            String path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;

            // The completion callback is empty, so nothing is notified when a page-started
            // download ends.
            new DownloadTask(activity, ()->{
            }).execute(url, path);

        });
        setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String sourceUrl) {
                String url = sourceUrl;
                if(sourceUrl.contains("%22")){
                    // 还原引号，并把第23个字符之后的斜杠换成反斜杠
                    url = sourceUrl.replaceAll("%22","\"");
                    // The guard keeps substring in range. For example, a 20-character URL keeps
                    // its slashes and only has %22 restored.
                    if (url.length() > 23) {
                        String result = url.substring(23, url.length());
                        url = url.substring(0, 23) + result.replaceAll("/", "\\\\");
                    }
                }
                // Replacement hits every occurrence of each lower-case scheme, not only the
                // prefix. The result is run as a command with the owning activity.
                if (url.startsWith("openunit://") || url.startsWith("openwidget://") || url.startsWith("dofunction://")) {
                    url = url.replace("openunit://", "openUnit://").replace("openwidget://", "openWidget://").replace("dofunction://", "doFunction://");
                    Pdu.cmd.run(activity, url);
                }else {
                    if (!URLActionScrollWebView.isFileDown(url)) {
                        view.loadUrl(url);
                    } else {
                        // The saved file name is the text after the last slash of the URL.
                        String[] split = url.split("/");
                        String fileName = split[split.length - 1];
                        String path = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;
                        new DownloadTask(activity, ()->{
                        }).execute(url, path);
                    }
                }
                // Every URL is consumed here, so navigation happens only through the explicit
                // loadUrl call.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The start time is recorded for onPageFinished, which computes the elapsed
                // milliseconds.
                starttime = System.currentTimeMillis();
                if(loadListener!=null){loadListener.onPageStarted(view,url,favicon);}
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                long endtime = System.currentTimeMillis();
                long time = endtime - starttime;
                if(loadListener!=null){loadListener.onPageFinished(view,url);}
            }
        });

    }


    private LoadListener loadListener;
    public void setLoadListener(LoadListener loadListener){
        this.loadListener=loadListener;
    }
    /**
     * Unlike the scrolling view's listener, this one has no download callback.
     */
    public interface LoadListener{
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView view, String url);
    }


    /**
     * Same context handling as URLActionScrollWebView.getFixedContext: on API 17 and later, the
     * context is wrapped with an empty Configuration override.
     */
    public static Context getFixedContext(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? context.createConfigurationContext(new Configuration()) : context;
    }


}
