/*
 * Application set-up that runs before activities and services. It keeps the application context in
 * a static field for code without a Context, such as HttpMethods and its preference reads. It
 * records the memory headroom for AppliationUtil and makes MyActivityManager follow the current
 * Activity. It also installs a Picasso singleton whose downloads go through HttpMethods.redirect.
 */
package com.melmelin.irs.ui.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.tools.zxing.utils.AppliationUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public class IRSApp extends Application {

    /**
     * Null until onCreate runs. The application context lives as long as the process, so holding
     * it keeps no screen alive.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Runtime runtime = Runtime.getRuntime();
        // maxMemory minus used heap (total minus free), in MB. With max 256 MB, total 64 MB and
        // free 16 MB the result is 256 - 64 + 16 = 208.
        AppliationUtil.FREE_MEMORY = (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1048576L;
        registerActivityLifecycleCallbacks(new CurrentActivityCallbacks());
        // 图片也经由 HttpMethods.redirect 请求
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new RedirectDownloader(this)).build());
        } catch (IllegalStateException e) {
            // 同一进程里再次创建 Application 时沿用已有的实例，它的下载器同样经由 redirect
        }
    }

    /**
     * 让 MyActivityManager 始终持有当前界面的 Activity
     */
    private static class CurrentActivityCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            MyActivityManager.getInstance().setActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Also set on resume, so coming back to an earlier screen makes it current again.
            MyActivityManager.getInstance().setActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static class RedirectDownloader extends UrlConnectionDownloader {

        RedirectDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection openConnection(Uri path) throws IOException {
            // Only the URL is rewritten; the normal downloader still opens the connection.
            return super.openConnection(Uri.parse(HttpMethods.redirect(path.toString())));
        }
    }
}
