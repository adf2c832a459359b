/*
 * Delivers the user-info response to the user center. Only a response marked successful reaches
 * resetView; otherwise the screen is left as it is.
 */
package com.melmelin.irs.ui.activity;

import com.melmelin.irs.newwork.model.UserModel;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;

class UserInfoSubscriber extends NormalSubscriber<UserModel> {

    private final UserCenterActivity userCenterActivity;

    UserInfoSubscriber(UserCenterActivity userCenterActivity) {
        this.userCenterActivity = userCenterActivity;
    }

    @Override
    public void onNext(UserModel userModel) {
        if (userModel.isSuccess()) {
            userCenterActivity.resetView(userModel);
        }
    }
}
