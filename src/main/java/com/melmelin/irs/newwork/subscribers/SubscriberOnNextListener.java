/*
 * Callback that ProgressSubscriber invokes with each result, on the main thread when subscribed
 * through HttpMethods.
 */
package com.melmelin.irs.newwork.subscribers;

/**
 * 请求成功时的回调
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
