/*
 * One shared logger that writes every message to the Android log under the tag "IRS", at info or
 * error level.
 */
package com.melmelin.irs.tools;

import android.util.Log;

/**
 * 日志
 */
public class PLOG {
    private static final String TAG = "IRS";
    private static final PLOG log = new PLOG();

    private PLOG() {
    }

    public static PLOG jLog() {
        return log;
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
