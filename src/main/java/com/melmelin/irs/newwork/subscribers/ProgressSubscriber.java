/*
 * Subscriber that shows a loading dialog until the request completes or fails, forwards each value
 * to its listener, and on failure logs and toasts the error.
 */
package com.melmelin.irs.newwork.subscribers;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.melmelin.irs.tools.PLOG;

import rx.Subscriber;

/**
 * 请求期间显示进度框，结果交给 SubscriberOnNextListener，出错时提示
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final SubscriberOnNextListener<T> listener;
    private final Context context;
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onStart() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.show();
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        PLOG.jLog().e("请求失败：" + e);
        Toast.makeText(context, "请求失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    private void dismiss() {
        // dialog is null when onStart never ran, and isShowing is false once the user has
        // cancelled it, for example with Back.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
