/*
 * Hosts a JS-bridge WebView that loads the intent's "url", under a title bar with a close button
 * and two scan buttons. Each scan button sets isQr and requests storage and camera permission with
 * code 2. The generated proxy then calls requestSdcardSuccess, which opens either the QR scanner
 * or, after a dialog picks the target field, InitActivity. String events from EventBus are pushed
 * into the page as JSON through "functionInJs", with type 1, 2 or 3. The chrome client also
 * answers page file uploads with the image picker.
 */
package com.melmelin.irs.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.melmelin.irs.R;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.tools.xianzhi.tesseract.InitActivity;
import com.melmelin.irs.tools.zxing.utils.Constant;
import com.zhy.m.permission.MPermissions;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class WebActivity extends BaseActivity {
    /**
     * Must match case 2 in WebActivity$$PermissionProxy, which routes grant and denial back here;
     * changing only one side breaks that routing.
     */
    private final static int REQUECT_CODE_SDCARD = 2;
    /**
     * These six fields are filled by WebActivity$$ViewBinder during ButterKnife.bind and are null
     * before that and after onDestroy.
     */
    ImageButton ibLogin;
    TextView tvNavTitle;
    TextView tvQr;
    TextView tvScan;
    RelativeLayout rlTitle;
    BridgeWebView webView;
    //标题
    String mtitle;
    //是否是二维码界面
    boolean isQr = true;

    /**
     * Set by openFileChooser just before pickFile starts the image picker; onActivityResult hands
     * it the result.
     */
    ValueCallback<Uri> mUploadMessage;

    /**
     * Request code for the image picker; onActivityResult matches it before handing the chosen Uri
     * to mUploadMessage.
     */
    int REQUEST_PICK_IMAGE = 0;

    //是否扫描发票代码(否则为发票号码)
    boolean scanInvoiceCode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //同步cookie
        synCookies();

        // The "qr" extra defaults to true; false hides only the QR button, and the scan button
        // stays.
        boolean showQr = getIntent().getBooleanExtra("qr", true);
        mtitle = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        if (!showQr) {
            tvQr.setVisibility(View.GONE);
        }
        // An explicit "title" extra is shown at once; without it the bar is filled later from the
        // page title in onReceivedTitle.
        if (tvNavTitle != null)
            tvNavTitle.setText(mtitle);
        final String url = getIntent().getStringExtra("url");
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings settings = webView.getSettings();
        // Every page load skips the WebView cache and goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the bar text only when no "title" extra was given.
                if (mtitle == null)
                    if (title != null) {
                        if (tvNavTitle != null) {
                            tvNavTitle.setText(title);
                        }
                    }
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url,
                                               boolean precomposed) {
                PLOG.jLog().i(url + "");
            }

            // None of the three overloads carries @Override; the two longer ones ignore their
            // extra arguments and funnel here, where the callback is stored and the picker opened.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }

        });
        // finish() does not return early: addListener and the EventBus registration below still
        // run, so onDestroy's unregister always has a registration to remove.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            showToast("地址不能为空");
            finish();
        }
        addListener();
        EventBus.getDefault().register(this);
    }

    private void addListener() {
        // throttleFirst passes the first click and drops any others within 300 ms; for example,
        // two taps 100 ms apart close the page once.
        RxView.clicks(ibLogin).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        // isQr must be set before the permission request, because requestSdcardSuccess reads it
        // only after the grant arrives.
        RxView.clicks(tvScan).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                isQr = false;
                MPermissions.requestPermissions(WebActivity.this, REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });
        RxView.clicks(tvQr).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                isQr = true;
                MPermissions.requestPermissions(WebActivity.this, REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Serialized by Gson from its public fields into the JSON sent to the page, such as
     * {"content":"…","type":"1"}.
     */
    class Data {
        public String content;
        public String type;


    }

    /**
     * setType1, setType2 and setType3 differ only in the type string; each sends content to the
     * page's "functionInJs" handler and ignores the page's reply.
     */
    private void setType1(String content) {
        Data data = new Data();
        data.content = content;

        data.type = "1";
        Gson gson = new Gson();
        webView.callHandler("functionInJs", gson.toJson(data), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void setType2(String content) {
        Data data = new Data();
        data.content = content;
        data.type = "2";
        Gson gson = new Gson();
        webView.callHandler("functionInJs", gson.toJson(data), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    private void setType3(String content) {
        Data data = new Data();
        data.content = content;
        data.type = "3";
        Gson gson = new Gson();
        webView.callHandler("functionInJs", gson.toJson(data), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The image picker's result goes to the page's upload callback: the picked image, or null
        // when the pick was cancelled.
        if (requestCode == REQUEST_PICK_IMAGE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(resultCode == RESULT_OK && intent != null ? intent.getData() : null);
            mUploadMessage = null;
        }
        // Any result with code 10000, whatever the request code, shows the "resultStr" extra in a
        // toast.
        if (resultCode == 10000) {
            Toast.makeText(this, "扫描结果: " + intent.getStringExtra("resultStr"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread because it calls into the WebView. In QR mode the message is split
     * on commas and fields 2, 3 and 4 become types 1, 2 and 3; "a,b,C,D,E" sends C, D and E, while
     * "a,b,C" sends only C. Otherwise the whole message goes as type 1 or type 2, chosen by
     * scanInvoiceCode from the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNet(String msg) {
        if (isQr) {


            String[] strs = msg.split(",");
            //发票领取码
            if (strs.length > 2)
                setType1(strs[2]);

            //校验码
            if (strs.length > 3)
                setType2(strs[3]);
            //金额
            if (strs.length > 4)
                setType3(strs[4]);
        } else {
            if (scanInvoiceCode) {
                setType1(msg);
            } else {
                setType2(msg);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;

        // Back walks the page history first; the activity handles Back only when there is no page
        // to go back to, and every other key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches to WebActivity$$PermissionProxy, which calls
        // requestSdcardSuccess or requestSdcardFailed for code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Any image content provider can answer, and the picked Uri comes back through
     * onActivityResult under REQUEST_PICK_IMAGE.
     */
    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * scanInvoiceCode is reset to true on every grant. QR mode opens CommonScanActivity in QR code
     * mode. Otherwise the dialog decides the target field: "发票号码" sets scanInvoiceCode false (sent
     * as type 2) and "发票代码" sets it true (sent as type 1).
     */
    public void requestSdcardSuccess() {
        scanInvoiceCode = true;
        if (isQr) {
            Intent intent = new Intent(this, CommonScanActivity.class);
            intent.putExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_QRCODE_MODE);
            startActivity(intent);
        } else {
            new AlertDialog.Builder(this).setTitle("请选择")
                    .setMessage("请选择需要扫描栏目开始扫码").setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("发票号码", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            scanInvoiceCode = false;
                            startActivity(new Intent(WebActivity.this, InitActivity.class));

                        }
                    })
                    .setNegativeButton("发票代码", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            scanInvoiceCode = true;
                            startActivity(new Intent(WebActivity.this, InitActivity.class));
                        }
                    }).create()
                    .show();
        }
    }

    /**
     * Called by the permission proxy when request code 2 is denied; nothing is opened and isQr
     * keeps the last button's value.
     */
    public void requestSdcardFailed() {
        showToast("请先打开相册和文件读取权限");
    }


    /**
     * Called from onCreate before the page loads. It removes both session and persistent cookies,
     * so each WebActivity starts its page with no cookies. createInstance must run before the
     * later CookieSyncManager.getInstance call.
     */
    public void synCookies() {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
