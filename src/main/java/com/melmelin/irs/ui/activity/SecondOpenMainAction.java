/*
 * Handles the back button of the second screen by posting the openMainActivity string event; the
 * screen itself is not finished here.
 */
package com.melmelin.irs.ui.activity;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

class SecondOpenMainAction implements Action1<Void> {

    private final SecondActivity secondActivity;

    SecondOpenMainAction(SecondActivity secondActivity) {
        this.secondActivity = secondActivity;
    }

    @Override
    public void call(Void aVoid) {
        EventBus.getDefault().post("openMainActivity");
    }
}
