/*
 * Runs the sign-in screen: a username and password form guarded by an image captcha, plus links to
 * web pages for registering and password recovery and a guest sign-in. A sign-in first fetches an
 * RSA public key from the server. It then encrypts the name and password separately with that key,
 * hex-encodes both, and sends them in a second request. On success it stores the returned ticket
 * id, remembers or clears the username depending on the checkbox, announces the event on EventBus,
 * opens MainActivity and closes itself. Pressing back twice within two seconds ends the process.
 */
package com.melmelin.irs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.LoginModel;
import com.melmelin.irs.newwork.model.RASPubModel;
import com.melmelin.irs.newwork.subscribers.ProgressSubscriber;
import com.melmelin.irs.newwork.subscribers.SubscriberOnNextListener;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.tools.PreferenceUtils;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.util.RSASecurityUtils;
import com.melmelin.irs.ui.util.RSAUtils;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;
import com.melmelin.irs.ui.widget.CheckView;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LoginActivity extends AppCompatActivity {

    /**
     * These view fields are package-private so the generated binder can fill them in onCreate.
     * They stay null before bind and after unbind.
     */
    CheckView imgQr;
    Button btnLogin;
    AppCompatImageButton close;
    TextView tvNavTitle;
    RelativeLayout rlTitle;
    EditText edUsername;
    EditText edPassword;
    EditText edCode;
    TextView tvRegister;
    TextView tvForgetPassword;
    CheckBox cbUsername;
    TextView tvGest;
    /**
     * Holds the four captcha pieces currently drawn on imgQr. It is replaced in onCreate and on
     * every tap of the image, and the login click joins indexes 0 to 3 into the expected answer.
     */
    String captcha[] = new String[4];

    /**
     * Every finish, including the one after a successful login, closes with the fast fade
     * animation instead of the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks the views up in the inflated layout,
        // and must precede any use of the fields below.
        ButterKnife.bind(this);
       // Pre-fills the name remembered by the last login when its checkbox was ticked. The default
       // is an empty string when nothing was stored.
       edUsername.setText(PreferenceUtils.getPrefString(getApplicationContext(), Constce.userNameKey, ""));
        captcha = imgQr.getValidataAndSetImage();
        bindClick();


    }

    private void bindClick() {
        // throttleFirst lets the first click through and drops any further clicks within the next
        // 300 ms, so a double tap opens only one page.
        RxView.clicks(tvForgetPassword).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        OpenWebActivity weblink = new OpenWebActivity();
                        weblink.startWebViewFormSearch("https://portal.tax-office.example/PortalWeb/pages/modifyPassword/forgetPassword.html", false, false);


                    }
                });
        RxView.clicks(tvRegister).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        OpenWebActivity weblink = new OpenWebActivity();
                        weblink.startWebViewFormSearch("https://portal.tax-office.example/PortalWeb/pages/registerUser/register-app.html", false, false);


                    }
                });
        RxView.clicks(tvGest).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Guest access skips the captcha check and the form fields and signs in
                        // with the fixed guest credentials.
                        login(Constce.guestUserName, Constce.defaultPassword);


                    }
                });
        RxView.clicks(imgQr).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        // Tapping the image draws a new captcha, and the previous answer stops
                        // matching.
                        captcha = imgQr.getValidataAndSetImage();
                    }
                });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, pieces {"a","b","c","d"} give "abcd". The typed code must equal
                // this exactly: it is case-sensitive and not trimmed. The emptiness checks trim
                // the name and password, but login receives them untrimmed.
                String code = captcha[0] + captcha[1] + captcha[2] + captcha[3];
                if (edUsername.getText().toString().trim().length() <= 0) {
                    showToast("请输入用户名");
                } else if (edPassword.getText().toString().trim().length() <= 0) {
                    showToast("请输入密码");
                } else if (edCode.getText().toString().equals(code)) {
                    login(edUsername.getText().toString(), edPassword.getText().toString());
                } else {
                    showToast("验证码错误，请从新输入");
                }


            }
        });
    }

    /**
     * Two chained requests, each wrapped in a ProgressSubscriber tied to this activity. The key
     * request must complete before the login request is built, because the credentials are
     * encrypted with the key it returns. When the key response reports no success, no login
     * request is sent and nothing is shown.
     */
    final void login(final String name, final String password) {
        HttpMethods.getInstance().getRsaPublicKey(new ProgressSubscriber<RASPubModel>(new
                SubscriberOnNextListener<RASPubModel>() {
                    @Override
                    public void onNext(RASPubModel resultModel) {
                        if (resultModel.success) {
                            byte[] passwordBytes = password.getBytes();
                            byte[] encodedDataPd = new byte[0];
                            byte[] nameBytes = name.getBytes();
                            byte[] encodedDataName = new byte[0];
                            // If either encryption throws, the error message is shown and the
                            // method returns before any credentials are sent.
                            try {
                                encodedDataPd = RSAUtils.encryptByPublicKey(passwordBytes, resultModel.getData().getPk());
                                encodedDataName = RSAUtils.encryptByPublicKey(nameBytes, resultModel.getData().getPk());
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("登录失败：" + e.getMessage());
                                return;
                            }


                            // The server receives the RSA ciphertexts as hex strings, not raw
                            // bytes.
                            HttpMethods.getInstance().login(RSASecurityUtils.bytesToHex(encodedDataName)
                                    , RSASecurityUtils.bytesToHex(encodedDataPd),
                                    new ProgressSubscriber<LoginModel>(new
                                            SubscriberOnNextListener<LoginModel>() {

                                                @Override
                                                public void onNext(LoginModel loginModel) {
                                                    if (loginModel.success) {
                                                        // The ticket is stored before MainActivity starts,
                                                        // so anything reading this preference afterwards
                                                        // sees the new value.
                                                        PreferenceUtils.setPrefString(getApplicationContext(), Constce.userTgtKey, loginModel.getData().getTicketGrantingTicketId());
                                                        if (cbUsername.isChecked()) {
                                                            // This saves the current text of the username field,
                                                            // not the name parameter. A guest login therefore
                                                            // remembers whatever is typed in the field.
                                                            PreferenceUtils.setPrefString(getApplicationContext(), Constce.userNameKey, edUsername.getText().toString());
                                                        }else {
                                                            PreferenceUtils.setPrefString(getApplicationContext(), Constce.userNameKey, "");
                                                        }


                                                        // A MainActivity already registered on EventBus
                                                        // receives this string but acts only on "logout", so
                                                        // it ignores this event.
                                                        EventBus.getDefault().post("openMainActivity");
                                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                        finish();
                                                    } else {
                                                        showToast("" + loginModel.message);
                                                    }


                                                }
                                            }, LoginActivity.this));


                        }

                    }
                }, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * On each finished page, logs only whether any cookies exist for the URL, never their content.
     * Every link is loaded in the same WebView and reported as handled.
     */
    private class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            PLOG.jLog().e("Cookies loaded: " + (CookieStr != null));
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 退出程序
     */
    private long fistTime = 0;


    /**
     * The first back press shows a toast and records its time. A second non-repeat press within
     * 2000 ms ends the process. For example, presses at 10000 and 11500 differ by 1500, so the
     * process exits; a second press at 12500 instead shows the toast again. Other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (secondTime - fistTime > 2000) {
                Toast.makeText(this, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                fistTime = secondTime;
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The empty-string prefix turns a null message into the text "null" rather than failing.
     */
    public void showToast(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
