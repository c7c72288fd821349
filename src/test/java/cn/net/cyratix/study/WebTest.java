/*
 * Robolectric tests that drive the signed-in app through AppDriver and check its web pages: a news
 * item's page and share list, a static page's copy-link button, the agreement pages linking to
 * each other, and how URLActionWebView's client tells command links from ordinary links. Each test
 * resets AppDriver first and works out the web base from the server's API base. Copied links are
 * read back with clip().
 */
package cn.net.cyratix.study;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import cn.net.cyratix.study.pdu.base.URLActionWebView;
import cn.net.cyratix.study.units.webview.page.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Web base URL: the server's API base with each "/api/" replaced by "/wv/". For example, a
     * base ending in "/api/" ends in "/wv/".
     */
    private String wv;

    @Before
    public void setUp() {
        AppDriver.reset();
        wv = AppDriver.server().baseUrl().replace("/api/", "/wv/");
    }

    /**
     * Returns the first item of the primary clip as text. getPrimaryClip() returns null when
     * nothing has been copied, so a test must copy something before calling this.
     */
    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).coerceToText(RuntimeEnvironment.getApplication()).toString();
    }

    /**
     * Center text of the top activity's CommonTitleBar, used to tell which web page is in front.
     */
    private static String title(AppDriver app) {
        return ((CommonTitleBar) app.top().findViewById(R.id.titleBar)).getCenterTextView().getText().toString();
    }

    @Test
    public void newsItemOpensItsPageWhoseShareListCopiesTheNewsLink() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").click("资讯");
        app.click("护士资格考试报名时间公布");
        assertTrue(app.waitFor("报名材料：身份证、学历证书、实习证明。", 3000));
        assertEquals("护士资格考试报名时间公布", title(app));
        app.click("iv_menu_right_2");
        assertNotNull(app.dialog());
        app.click("复制链接");
        // The copied link is the web base plus the news page path with the item's number, n1.
        assertEquals(wv + "news/init?no=n1", clip());
        assertTrue(app.screen().contains("链接已复制到粘贴板"));
    }

    @Test
    public void pageShareLinkCopiesTheAppLinkWithTheUserCode() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd("openUnit://webview?url=" + wv + "staticpage/init?web_no=w2");
        assertTrue(app.waitFor("复制链接", 3000));
        app.click("复制链接");
        // The copied link carries the user code U1. It is itself a page that the webview unit can
        // open again.
        assertEquals(wv + "share/app?code=U1", clip());
        app.cmd("openUnit://webview?url=" + clip());
        assertTrue(app.waitFor("关于学习助手", 3000));
    }

    @Test
    public void agreementLinkOpensItsPageWhoseCommandLinkOpensTheOther() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd("openUnit://settings").click("用户协议");
        assertTrue(app.waitFor("2. 课程和题库内容仅供个人学习使用。", 3000));
        assertEquals("用户协议", title(app));
        app.click("《隐私政策》");
        assertTrue(app.waitFor("我们不会向第三方出售您的个人信息。", 3000));
        assertEquals("隐私政策", title(app));
        // Going back shows the agreement again, so the privacy page was opened on top of it.
        app.back();
        assertEquals("用户协议", title(app));
    }

    @Test
    public void webViewRunsCommandLinksAndLoadsOtherLinks() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        WebView web = new URLActionWebView(app.top());
        // Returning true means the client handled the lowercase command link itself instead of
        // loading it. The pump then lets the settings activity start.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "openunit://settings"));
        app.pump(500);
        assertEquals("SettingActivity", app.top().getClass().getSimpleName());
        // An ordinary link is loaded in the same view and opens no WebActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, wv + "staticpage/init?web_no=w8");
        assertEquals(wv + "staticpage/init?web_no=w8", shadowOf(web).getLastLoadedUrl());
        assertFalse(app.top() instanceof WebActivity);
    }
}
