/*
 * Downloads one URL to a local file on a background thread, then opens the file with an app that
 * handles its MIME type. execute takes two strings: the source URL first and the destination path
 * second. doInBackground stores both in fields that onPostExecute reads after the transfer.
 * Success is judged only by the destination file having a non-zero length, so failures reach
 * onPostExecute as a missing or empty file.
 */
package cn.net.cyratix.study.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import cn.net.cyratix.study.App;
import cn.net.cyratix.study.pdu.widget.Alert;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Void, Void> {
    private TaskDownLoadListener downLoadListener;
    private Activity activity;
    private String destPath;
    private String url;

    /**
     * 构造函数
     */
    public DownloadTask(Activity context, TaskDownLoadListener downLoadListener) {
        this.activity = context;
        this.downLoadListener = downLoadListener;
    }

    @Override
    protected void onPreExecute() {
        Alert.open("开始下载");
    }

    @Override
    protected Void doInBackground(String... params) {
        // Kept in fields because onPostExecute receives only Void and needs both values.
        url = params[0];
        destPath = params[1];

        HttpURLConnection urlConnection = null;
        OutputStream outstream = null;
        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both limits are 15 seconds; the read timeout applies to each blocking read, not to
            // the whole download.
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(15 * 1000);

            InputStream instream = urlConnection.getInputStream();
            outstream = new FileOutputStream(params[1]);
            // Copies in 10 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024 * 10];
            int count = 0;
            while ((count = instream.read(buffer)) != -1) {
                outstream.write(buffer, 0, count);
            }

            instream.close();

        } catch (IOException e) {
            // doInBackground runs off the main thread, so the alert is posted to the UI thread.
            activity.runOnUiThread(() -> Alert.open(e.toString()));
            // Remove any partly written file so that onPostExecute reports the failure.
            new File(params[1]).delete();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (null != outstream) {
                try {
                    outstream.close();
                } catch (IOException e) {
                    // resources may have been already closed
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        File file = new File(destPath);
        // File.length() is 0 for a file that does not exist, so both deleted and empty downloads
        // stop here.
        if (file.length() <= 0) {
            Alert.open("下载失败，文件不完整");
            return;
        }
        Alert.open("完成下载");

        // The listener is told of success before the viewer is launched, and even if no viewer is
        // found.
        if (downLoadListener != null) {
            downLoadListener.downSuccess();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The type comes from the extension in the source URL, not from the destination path.
        String mimiType = getMIMEType(url);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileProvider", new File(destPath));
        } else {
            uri = Uri.fromFile(new File(destPath));
        }
        Logger.d("mimiType:" + mimiType + ", uri:" + uri);
        intent.setDataAndType(uri, mimiType);
        try {
            App.Companion.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("appdev", e.getMessage());
            Alert.open("没有找到打开该文件的应用程序");
        }
    }

    /****
     *    获取文件对应手机上的文件类型,打开文件要用到
     **/
    private String getMIMEType(String url) {
        // Returns null when the URL's extension has no known type; the intent is then sent with a
        // null type.
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        Logger.d("extension:" + extension);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * 下载回调
     */
    public interface TaskDownLoadListener {
        void downSuccess();
    }
}
