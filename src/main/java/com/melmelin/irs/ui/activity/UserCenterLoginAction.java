/*
 * Closes the user center when its header login button is clicked; nothing else changes.
 */
package com.melmelin.irs.ui.activity;

import rx.functions.Action1;

class UserCenterLoginAction implements Action1<Void> {

    private final UserCenterActivity userCenterActivity;

    UserCenterLoginAction(UserCenterActivity userCenterActivity) {
        this.userCenterActivity = userCenterActivity;
    }

    @Override
    public void call(Void aVoid) {
        userCenterActivity.finish();
    }
}
