/*
 * Shows the update-check result. A success response opens a dialog with the server's message and
 * later and update-now buttons; otherwise a short toast says no update is available.
 */
package com.melmelin.irs.ui.activity;

import android.app.AlertDialog;
import android.widget.Toast;

import com.melmelin.irs.newwork.model.UpdateModel;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;

class UpdateCheckListener implements SubscriberOnNextListener<UpdateModel> {

    final UpdateCheckAction updateCheckAction;

    UpdateCheckListener(UpdateCheckAction updateCheckAction) {
        this.updateCheckAction = updateCheckAction;
    }

    @Override
    public void onNext(UpdateModel updateModel) {
        if (updateModel.isSuccess()) {
            // The dialog is built on the activity reached through the action, since an AlertDialog
            // needs an activity context.
            AlertDialog.Builder builder = new AlertDialog.Builder(updateCheckAction.activity);
            builder.setTitle("升级提示");
            // Concatenating with an empty string turns a null message into the text null instead
            // of failing.
            builder.setMessage("" + updateModel.getData().getMessage());
            builder.setNegativeButton("稍后再说", new UpdateLaterListener(this));
            builder.setPositiveButton("马上更新", new UpdateNowListener(this, updateModel));
            builder.show();
        } else {
            Toast.makeText(updateCheckAction.activity, "暂无更新", Toast.LENGTH_SHORT).show();
        }
    }
}
