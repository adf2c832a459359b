/*
 * Base Activity for plain screens that releases ButterKnife view bindings when destroyed and gives
 * subclasses a short toast helper.
 */
package com.melmelin.irs.ui.activity;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Activity的基类，普通界面的添加配置时
 */

public class BaseActivity extends Activity{

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void showToast(String msg) {
        // Prefixing "" turns a null msg into the text "null" before it reaches makeText.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
