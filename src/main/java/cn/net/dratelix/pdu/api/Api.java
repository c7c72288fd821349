/*
 * Runs one backend call on a shared cached thread pool. request reads the base address and client
 * code on the caller's thread. On a worker it then flushes the submit queue, posts param and reads
 * rt.s from the answer. deliver, on the main thread, applies the answer's pool pack when the
 * answer looks like JSON and then calls the callback; sendQueue and post use the same headers and
 * timeouts.
 */
package cn.net.dratelix.pdu.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.net.dratelix.pdu.Pdu;

/**
 * One backend call: POSTs param (JSON text) to the API base address + action, applies the
 * data-pool pack of the answer ({"dp":[{"k":..,"v":..}]}) and then calls back on the main thread:
 * onResponse when rt.s is true, else onError.
 * The base address is the setting "pdu.api.baseurl" (a system property) when given, else the
 * pool value c.api.baseurl, else the product's own host.
 */
public class Api {
    public static final String BASE_URL_SETTING = "pdu.api.baseurl";
    private static final String DEFAULT_BASE_URL = "http://app3.example/v3/api/";
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Context context;
    private final String action;
    private final String param;
    private final ApiCallBack callBack;

    public Api(Context context, String action, String param, ApiCallBack callBack) {
        this.context = context;
        this.action = action;
        this.param = param;
        this.callBack = callBack;
    }

    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_SETTING);
        if (TextUtils.isEmpty(url) && Pdu.dp != null) {
            url = Pdu.dp.get("c.api.baseurl");
        }
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }

    public void request() {
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = baseUrl() + action;
        // Read before the worker starts, so the first call may read preferences on the caller's
        // thread.
        final String clientCode = Pdu.getClientCode(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                boolean ok = false;
                try {
                    // The queue is flushed first, so earlier queued submissions reach the backend
                    // before this call does.
                    sendQueue(clientCode);
                    text = post(url, clientCode, param);
                    JSONObject rt = JSON.parseObject(text).getJSONObject("rt");
                    ok = rt != null && rt.getBooleanValue("s");
                } catch (Exception e) {
                    // Any exception, including the one post throws for an HTTP status of 400 or
                    // more, replaces the text with the failure message, which onError receives.
                    text = "网络连接失败: " + e.getMessage();
                }
                final String result = text;
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result, success);
                    }
                });
            }
        });
    }

    private void deliver(String result, boolean success) {
        boolean updated = false;
        // Only text starting with { goes to the pools, so failure messages are skipped. A pack in
        // an answer whose rt.s is false is still applied, and the pools change before the callback
        // runs.
        if (result.startsWith("{") && Pdu.dp != null) {
            updated = Pdu.dp.update(result);
        }
        if (callBack == null) {
            return;
        }
        if (success) {
            callBack.onResponse(result, updated);
        } else {
            callBack.onError(result);
        }
    }

    /**
     * Sends each entry of the submit queue s.all ({"action", "datas"}) to its action before the call itself; an entry
     * the backend answered leaves the queue unless the page rewrote it meanwhile.
     */
    private static synchronized void sendQueue(String clientCode) {
        // Static and synchronized, so concurrent requests flush the queue one at a time.
        JSONObject queue = Pdu.dp == null ? null : Pdu.dp.getJsonObject("s.all");
        if (queue == null || queue.isEmpty()) {
            return;
        }
        for (String key : new ArrayList<>(queue.keySet())) {
            JSONObject entry = queue.getJSONObject(key);
            String sent = entry.toJSONString();
            try {
                // An entry without an action is not posted, but it still leaves the queue below.
                if (!TextUtils.isEmpty(entry.getString("action"))) {
                    post(baseUrl() + entry.getString("action"), clientCode, JSON.toJSONString(entry.get("datas")));
                }
            } catch (Exception e) {
                // The first failed post stops the flush. That entry and all later ones stay queued
                // for the next call, and the call itself still goes ahead.
                return;
            }
            JSONObject current = Pdu.dp.getJsonObject("s.all");
            // The entry's text is compared with the pool's current text, so an entry the page
            // rewrote while it was in flight stays for the next flush.
            if (current != null && sent.equals(String.valueOf(current.get(key)))) {
                current.remove(key);
                Pdu.dp.set("s.all", current);
            }
        }
    }

    private static String post(String url, String clientCode, String param) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 s to connect and 20 s for each read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The appid header is empty until Pdu.init has stored an app id.
        connection.setRequestProperty("appid", Pdu.getAppId() == null ? "" : Pdu.getAppId());
        connection.setRequestProperty("clientcode", clientCode);
        try (OutputStream out = connection.getOutputStream()) {
            out.write((param == null ? "" : param).getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        // An error answer is read from the error stream and then discarded in favour of an HTTP
        // code exception.
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            if (code >= 400) {
                throw new Exception("HTTP " + code);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
