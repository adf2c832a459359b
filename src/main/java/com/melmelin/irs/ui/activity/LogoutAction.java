/*
 * Handles a logout click from the user center: it blanks the stored ticket preference, posts
 * events asking to show the main screen and announcing logout, then closes the user center.
 */
package com.melmelin.irs.ui.activity;

import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.app.Constce;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

class LogoutAction implements Action1<Void> {

    private final UserCenterActivity userCenterActivity;

    LogoutAction(UserCenterActivity userCenterActivity) {
        this.userCenterActivity = userCenterActivity;
    }

    @Override
    public void call(Void aVoid) {
        PreferenceUtils.setPrefString(userCenterActivity.getApplicationContext(), Constce.userTgtKey, "");
        EventBus.getDefault().post("openMainActivity");
        EventBus.getDefault().post("logout");
        userCenterActivity.finish();
    }


}
