/*
 * Closes the second screen when its login header button is clicked, with no other effect.
 */
package com.melmelin.irs.ui.activity;

import rx.functions.Action1;

class SecondLoginAction implements Action1<Void> {

    private final SecondActivity secondActivity;

    SecondLoginAction(SecondActivity secondActivity) {
        this.secondActivity = secondActivity;
    }

    @Override
    public void call(Void aVoid) {
        secondActivity.finish();
    }
}
