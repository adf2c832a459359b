/*
 * Base for requests without a progress dialog: completion does nothing, errors are only logged
 * through PLOG, and subclasses must supply onNext.
 */
package com.melmelin.irs.newwork.subscribers;

import com.melmelin.irs.tools.PLOG;

import rx.Subscriber;

/**
 * 不显示进度的请求，调用方实现 onNext；出错只写日志
 */
public abstract class NormalSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        PLOG.jLog().e("请求失败：" + e);
    }
}
