/*
 * Keeps one process-wide holder for a single current Activity, held through a WeakReference so the
 * holder does not keep it alive. Each setActivity replaces the previous reference. getActivity
 * returns null before the first setActivity call or after the activity has been garbage-collected.
 */
package com.melmelin.irs.ui.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MyActivityManager {
    private WeakReference<Activity> activityRef;

    //实例化
    private static MyActivityManager instance = new MyActivityManager();

    //不允许在外部实例化该类
    private MyActivityManager() {

    }

    /**
     * 获取该类的实例
     */
    public static MyActivityManager getInstance() {
        return instance;
    }


    /**
     * 设置Activity
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 获取Activity实例
     */
    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
