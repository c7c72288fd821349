/*
 * Robolectric tests for the Pdu layer. They cover the data pool's persistence and key prefixes,
 * command parameter splitting, nested JSON replacement, the openUnit command starting a unit page,
 * and an Api round trip against a local HTTP server. Before each test, setUp resets AppDriver and
 * initialises Pdu with the test application and the units package. tearDown drops the base-URL
 * override and stops any server the test started, so neither leaks into later tests in the same
 * JVM.
 */
package cn.net.dratelix.pdu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.net.cyratix.study.AppDriver;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.dratelix.pdu.cmd.Cmd;
import cn.net.dratelix.pdu.dp.Dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PduTest {
    private HttpServer http;

    @Before
    public void setUp() {
        AppDriver.reset();
        // The units package given here is the root the openUnit test expects a unit's page class
        // under: the key webview resolves to cn.net.cyratix.study.units.webview.page.WebActivity.
        Pdu.init(RuntimeEnvironment.getApplication(), "a_test", "cn.net.cyratix.study.units");
    }

    @After
    public void tearDown() {
        System.clearProperty(Api.BASE_URL_SETTING);
        if (http != null) {
            http.stop(0);
        }
    }

    @Test
    public void poolsSurviveARestartThroughTheDatabase() throws Exception {
        Pdu.dp.set("p.user.profile.nickname", "小明");
        Pdu.dp.set("c.api.baseurl", "http://example/api/");
        // The wait lets the writes be stored before the reset, so the fresh instance can only pass
        // by reading them back. Both a p. key and a c. key are checked.
        Thread.sleep(500);
        AppDriver.reset();
        Dp fresh = Dp.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("小明", fresh.get("p.user.profile.nickname"));
        assertEquals("http://example/api/", fresh.get("c.api.baseurl"));
        // A key that was never set reads as the empty string, not null.
        assertEquals("", fresh.get("p.user.profile.mobile"));
    }

    @Test
    public void unknownPrefixIsNotStored() {
        Pdu.dp.set("x.anything", "1");
        // An x. key is not kept by the pool, so reading it gives the same empty string as an unset
        // key.
        assertEquals("", Pdu.dp.get("x.anything"));
    }

    @Test
    public void paramsSplitExceptAUrl() {
        Map<String, Object> params = Cmd.paramSplit("no=7&data={\"a\":1}&flag");
        assertEquals("7", params.get("no"));
        assertEquals(1, JSON.parseObject(JSON.toJSONString(params.get("data"))).getIntValue("a"));
        assertEquals("", params.get("flag"));
        assertEquals("http://h/p?a=1&b=2", Cmd.paramSplit("url=http://h/p?a=1&b=2").get("url"));
        params = Cmd.paramSplit("no=7&url=http://h/p?a=1&b=2");
        assertEquals("7", params.get("no"));
        assertEquals("http://h/p?a=1&b=2", params.get("url"));
    }

    @Test
    public void aWriteRightAfterClearIsKept() {
        Pdu.dp.clear();
        // A set made right after clear must still be readable, not wiped by the clear.
        Pdu.dp.set("p.user.profile.mobile", "13800000001");
        assertEquals("13800000001", Pdu.dp.get("p.user.profile.mobile"));
    }

    @Test
    public void replacingANestedValueGivesTheWholeDocument() {
        // The whole document is returned with only d.a changed, and key order is kept.
        assertEquals("{\"d\":{\"a\":2},\"e\":1}", JsonUtil.replaceValue("{\"d\":{\"a\":1},\"e\":1}", "d.a", 2));
    }

    @Test
    public void openUnitReachesTheUnitPageWithItsParameters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pdu.cmd.run(activity, "openUnit://webview?url=http://h/p?a=1&b=2");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.net.cyratix.study.units.webview.page.WebActivity", started.getComponent().getClassName());
        BaseUnit unit = started.getParcelableExtra("unit");
        assertEquals("webview", unit.unitKey);
        assertEquals("http://h/p?a=1&b=2", JSON.parseObject(unit.param).getString("url"));
    }

    @Test
    public void apiAppliesTheDataPoolPackBeforeTheCallback() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/v3/api/", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // The reply echoes the posted body and the clientcode header inside rt.d, and carries
            // one dp entry. The callback must already see that entry in the pool, with updated
            // true.
            String answer = "{\"rt\":{\"s\":true,\"d\":{\"echo\":" + body + ",\"client\":\""
                    + exchange.getRequestHeaders().getFirst("clientcode") + "\"}},"
                    + "\"dp\":[{\"k\":\"c.dpstatus.updated\",\"v\":\"1700000000\"}]}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        System.setProperty(Api.BASE_URL_SETTING, "http://127.0.0.1:" + http.getAddress().getPort() + "/v3/api/");
        AtomicReference<String> seen = new AtomicReference<>();
        new Api(RuntimeEnvironment.getApplication(), "startup/init", "{\"n\":1}", new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean updated) {
                seen.set(Pdu.dp.get("c.dpstatus.updated") + "|" + updated + "|" + result);
            }

            @Override
            public void onError(String failed) {
                seen.set("error " + failed);
            }
        }).request();
        // Waits up to 100 × 30 ms, about 3 s. Each turn idles the main looper, because Robolectric
        // runs callbacks posted there only when the looper is idled.
        for (int i = 0; i < 100 && seen.get() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(seen.get());
        // Passing seen as the message shows the actual callback text if the assertion fails.
        assertTrue(seen.get(), seen.get().startsWith("1700000000|true|"));
        assertTrue(seen.get().contains("\"echo\":{\"n\":1}"));
        assertTrue(seen.get().contains(Pdu.getClientCode(RuntimeEnvironment.getApplication())));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
