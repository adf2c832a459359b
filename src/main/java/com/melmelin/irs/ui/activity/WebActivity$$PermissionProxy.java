/*
 * Routes WebActivity's permission results by request code. Code 2 calls requestSdcardSuccess when
 * granted and requestSdcardFailed when denied. A rationale is never requested, and any other code
 * does nothing.
 */
package com.melmelin.irs.ui.activity;

import com.zhy.m.permission.PermissionProxy;

public class WebActivity$$PermissionProxy implements PermissionProxy<WebActivity> {

    @Override
    public void grant(WebActivity source, int requestCode) {
        switch (requestCode) {

        case 2: {
                source.requestSdcardSuccess();
            }
            break;

        }
    }

    @Override
    public void denied(WebActivity source, int requestCode) {
        switch (requestCode) {

        case 2: {
                source.requestSdcardFailed();
            }
            break;

        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(WebActivity source, int requestCode) {
        switch (requestCode) {

        case 2: {
            break;
            }

        }
    }
}
