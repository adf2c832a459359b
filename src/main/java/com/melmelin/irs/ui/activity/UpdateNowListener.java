/*
 * Handles the dialog's update-now button: it dismisses the dialog and starts DownloadService with
 * the update link from the check response.
 */
package com.melmelin.irs.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.melmelin.irs.newwork.model.UpdateModel;
import com.melmelin.irs.ui.app.IRSApp;
import com.melmelin.irs.ui.updateservice.DownloadService;

class UpdateNowListener implements DialogInterface.OnClickListener {

    private final UpdateCheckListener owner;
    final UpdateModel updateModel;

    UpdateNowListener(UpdateCheckListener updateCheckListener, UpdateModel updateModel) {
        owner = updateCheckListener;
        this.updateModel = updateModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intentDownLoad = new Intent(IRSApp.context, DownloadService.class);
        // The link travels under the url extra key; the service is started from the user center
        // activity, reached through the owner chain.
        intentDownLoad.putExtra("url", updateModel.getData().getLink());
        owner.updateCheckAction.activity.startService(intentDownLoad);
    }
}
