/*
 * Handles the dialog's later button by dismissing the dialog; no download starts, and the owner
 * reference is only stored.
 */
package com.melmelin.irs.ui.activity;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {

    private final UpdateCheckListener owner;

    UpdateLaterListener(UpdateCheckListener updateCheckListener) {
        owner = updateCheckListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
