/*
 * IntentService that handles one intent at a time on its worker thread. The URL goes through
 * HttpMethods.redirect and the body is streamed into update.apk under the external files
 * directory. On success the system installer is started; on failure the partial file is removed
 * and a toast is posted to the main thread.
 */
package com.melmelin.irs.ui.updateservice;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melmelin.irs.newwork.http.HttpMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：从 "url" 附加值给出的地址下载，保存在应用自己的文件目录里，
 * 然后交给系统的安装程序。下载失败时提示并结束。
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        // The name is the same every time, so a new download replaces the previous file.
        File file = new File(getExternalFilesDir(null), "update.apk");
        if (!download(HttpMethods.redirect(url), file)) {
            file.delete();
            showToast("下载失败，请稍后重试");
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    private boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as failure, before any file is opened for writing.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void showToast(final String msg) {
        // onHandleIntent runs on a worker thread without a Looper, so the toast is posted to the
        // main one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
