/*
 * Replaces WebView rendering when Robolectric uses it as WebView's shadow. Each load path first
 * calls the parent shadow, then show, which rebuilds the WebView's child views on the main looper.
 * Each show removes the previous views, so the screen reflects only the last load, and nothing
 * appears until the looper is pumped.
 */
package cn.net.cyratix.study;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView loads nothing; this one fetches the page over HTTP and shows it as text views, one per
 * paragraph, each link a view whose click goes through the page's WebViewClient, and hands the page's title
 * and load events to the app's clients, so the shell can read and follow pages.
 */
@Implements(WebView.class)
public class WebPageShadow extends ShadowWebView {
    /**
     * Group 1 is the href and group 2 the inner HTML. Only double-quoted hrefs match, and DOTALL
     * lets a link span lines.
     */
    private static final Pattern LINK = Pattern.compile("<a\\s[^>]*?href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL);
    @RealObject
    private WebView web;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        // super keeps ShadowWebView's record of the load, so getters such as getOriginalUrl still
        // report it.
        super.loadUrl(url, headers);
        String html = "";
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A failed fetch leaves html empty, so show still fires the start and finish callbacks
            // for an empty page.
            System.out.println("(page not loaded: " + e + ")");
        }
        show(url, html);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String base, String data, String mime, String encoding, String history) {
        super.loadDataWithBaseURL(base, data, mime, encoding, history);
        // A null base is reported to the client as "about:blank".
        show(base == null ? "about:blank" : base, data);
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        // Reload fetches the original URL again; with no earlier load it does nothing beyond
        // super.
        if (getOriginalUrl() != null) loadUrl(getOriginalUrl(), null);
    }

    private void show(String url, String html) {
        // Posting to the main looper runs the client callbacks on the main thread after the load
        // call has returned.
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageStarted(web, url, null);
            web.removeAllViews();
            // Only the body is kept, and block tags become line breaks: "<p>a</p><p>b</p>" yields
            // the lines "a" and "b" and so two views.
            String body = html.replaceAll("(?s).*<body[^>]*>|</body>.*", "").replaceAll("</?(p|h\\d|li|div|br|tr)[^>]*>", "\n");
            Matcher m = LINK.matcher(body);
            int from = 0;
            while (m.find()) {
                text(body.substring(from, m.start()));
                String href = m.group(1).contains("://") ? m.group(1) : URI.create(url).resolve(m.group(1)).toString();
                add(m.group(2)).setOnClickListener(v -> {
                    // A client returning true consumes the link; otherwise the WebView loads it,
                    // which comes back through loadUrl above.
                    if (getWebViewClient() == null || !getWebViewClient().shouldOverrideUrlLoading(web, href)) web.loadUrl(href);
                });
                from = m.end();
            }
            text(body.substring(from));
            // The title is searched in the full HTML, not the body, since the head has already
            // been cut away from the body.
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
            if (getWebChromeClient() != null && title.find()) getWebChromeClient().onReceivedTitle(web, title.group(1));
            if (client != null) client.onPageFinished(web, url);
        });
    }

    private void text(String part) {
        for (String line : part.split("\n")) {
            if (!line.trim().isEmpty()) add(line);
        }
    }

    private TextView add(String html) {
        TextView view = new TextView(web.getContext());
        // Html.fromHtml strips the remaining tags and decodes entities before the text is trimmed.
        view.setText(Html.fromHtml(html).toString().trim());
        web.addView(view);
        return view;
    }
}
