/*
 * Splash screen that waits 3 seconds, then opens LoginActivity when the stored "USER_TGT"
 * preference is empty, or MainActivity otherwise, finishing itself in both cases.
 */
package com.melmelin.irs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.melmelin.irs.R;
import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.app.IRSApp;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Created with the activity on the main thread, so the delayed Runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A missing key returns the "" default, so it also leads to the login page.
                String tgt = PreferenceUtils.getPrefString(IRSApp.context,
                        "USER_TGT", "");
                // 如果TGT的值为空,进入登录页面
                if (tgt.equals("")) {
                    Intent loginIntent = new Intent(WelcomeActivity.this,
                            LoginActivity.class);
                    WelcomeActivity.this.startActivity(loginIntent);
                    WelcomeActivity.this.finish();


                } else {
                    Intent mainIntent = new Intent(WelcomeActivity.this,
                            MainActivity.class);
                    WelcomeActivity.this.startActivity(mainIntent);
                    WelcomeActivity.this.finish();

                }
            }
        }, 3000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash destroyed before its 3 s (rotation) opens nothing; the new one waits again
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed during the splash ends the whole process at once; other keys act as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The process ends here, so the pending 3-second Runnable never opens either page.
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
