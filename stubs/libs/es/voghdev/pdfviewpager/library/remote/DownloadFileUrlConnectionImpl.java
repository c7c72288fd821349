// Stand-in for PdfViewPager's DownloadFileUrlConnectionImpl (es.voghdev.pdfviewpager:library), written for this
// project: downloads a URL to a file on a worker thread and reports progress and the result through the Handler.
package es.voghdev.pdfviewpager.library.remote;

import android.content.Context;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileUrlConnectionImpl implements DownloadFile {
    private final Handler handler;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destinationPath)) {
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    long percent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total <= 0 || done * 100L / total != percent) {
                            percent = total <= 0 ? -1 : done * 100L / total;
                            final int progress = done;
                            handler.post(() -> listener.onProgressUpdate(progress, total));
                        }
                    }
                }
                handler.post(() -> listener.onSuccess(url, destinationPath));
            } catch (Exception e) {
                handler.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}
