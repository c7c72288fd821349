// Stand-in for the Tencent COS SDK (com.tencent.qcloud:cosxml), written for this project. The cloud storage can't be
// had here: uploads go to the backend stand-in.
// The upload starts when the listener is set: POST <base>upload/file?name=<URL-encoded cosPath>, body = the file's
// bytes (application/octet-stream), where <base> is the app's API base address (Api.baseUrl()); the answer's
// rt.d.url becomes CosXmlResult.accessUrl. The listener is called on the main thread.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class COSXMLUploadTask {
    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private final String cosPath;
    private final String srcPath;

    COSXMLUploadTask(String cosPath, String srcPath) {
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                URL url = new URL(cn.net.dratelix.pdu.api.Api.baseUrl() + "upload/file?name="
                        + URLEncoder.encode(cosPath, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                File file = new File(srcPath);
                connection.setFixedLengthStreamingMode(file.length());
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    copy(in, out);
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    main.post(() -> listener.onFail(null, null, new CosXmlServiceException("HTTP " + code)));
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    copy(in, body);
                }
                COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                result.accessUrl = new JSONObject(body.toString("UTF-8")).getJSONObject("rt").getJSONObject("d").getString("url");
                main.post(() -> listener.onSuccess(null, result));
            } catch (Exception e) {
                main.post(() -> listener.onFail(null, new CosXmlClientException(String.valueOf(e)), null));
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
