/*
 * Downloads a URL to a file on a new background thread and reports to a listener on the main
 * thread through one shared Handler. The loop copies 8 KB chunks and, at most every 200 ms, posts
 * a ProgressInfo with the bytes so far, the total and the speed. At the end it posts a final
 * ProgressInfo marked finished and then onDownloadSuccess; any failure deletes the partial file
 * and posts onDownloadFailed instead.
 */
package com.telvato.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * 文件下载, 回调都在UI线程
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private static final int REFRESH_TIME = 200;    //进度刷新间隔(毫秒)
    /**
     * Created lazily; getInstance is synchronized, so two threads can't both create it.
     */
    private static DownloadUtils instance;
    /**
     * Tied to the main looper, so every listener call runs on the UI thread whichever download
     * thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    public void download(final String url, final String path, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 is thrown as an IOException, so it takes the same
                    // failure path as a network error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    // This is -1 when the server sends no length, and that value is passed on
                    // unchanged in every ProgressInfo.
                    long total = connection.getContentLengthLong();
                    long current = 0;
                    long lastBytes = 0;
                    long lastTime = SystemClock.elapsedRealtime();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            long now = SystemClock.elapsedRealtime();
                            if (now - lastTime >= REFRESH_TIME) {
                                // Bytes per second over the last window; for example 51,200 bytes
                                // in 250 ms gives 204,800. The divisor is at least 200 here, so it
                                // is never zero.
                                long speed = (current - lastBytes) * 1000 / (now - lastTime);
                                post(listener, new ProgressInfo(current, total, speed, false));
                                lastBytes = current;
                                lastTime = now;
                            }
                        }
                    }
                    // Posted before onDownloadSuccess; the handler runs posts in order, so the
                    // listener sees the finished progress first.
                    post(listener, new ProgressInfo(current, total, 0, true));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "下载失败: " + url, e);
                    // Removes whatever part of the file was written, so a failed download leaves
                    // nothing at path.
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    private void post(final OnDownloadListener listener, final ProgressInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloading(info);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(ProgressInfo progressInfo);

        void onDownloadFailed();
    }
}
