/*
 * Starts an update check when the user center's version button is clicked. A progress subscriber
 * tied to the activity wraps UpdateCheckListener, which handles the result.
 */
package com.melmelin.irs.ui.activity;

import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;

import rx.functions.Action1;

class UpdateCheckAction implements Action1<Void> {

    final UserCenterActivity activity;

    UpdateCheckAction(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public void call(Void aVoid) {
        HttpMethods.getInstance().checkUpdate(new ProgressSubscriber<>(new UpdateCheckListener(this), activity));
    }
}
