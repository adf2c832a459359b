/*
 * Shows a screen of query entries whose taps open web pages or the device browser, and two of
 * those entries depend on who is logged in. onCreateView inflates the layout, has ButterKnife fill
 * the view fields, attaches throttled click handlers in setupClickListeners, and then requests
 * user info to decide whether tvSearch20 is shown. The two user-specific entries read the current
 * user from the MenuInstace singleton and stop guests with a toast. For other users they put a
 * Base64-encoded parameter string into the page address. The view fields are usable from the bind
 * in onCreateView until the unbind in onDestroyView.
 */
package com.melmelin.irs.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.melmelin.irs.R;
import com.melmelin.irs.newwork.http.HttpMethods;
import com.melmelin.irs.newwork.model.UserModel;
import com.melmelin.irs.newwork.subscribers.NormalSubscriber;
import com.melmelin.irs.tools.PLOG;
import com.melmelin.irs.ui.app.Constce;
import com.melmelin.irs.ui.app.MyActivityManager;
import com.melmelin.irs.ui.helper.MenuInstace;
import com.melmelin.irs.ui.webhelper.OpenWebActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class FindFragment extends Fragment {


    /**
     * These fields are package-private so the generated FindFragment$$ViewBinder in the same
     * package can assign and clear them; they are null outside the bind/unbind window.
     */
    TextView tvSearch1;
    TextView tvSearch2;
    TextView tvSearch3;
    TextView tvSearch4;
    TextView tvSearch5;
    TextView tvSearch6;
    View vLine3;
    LinearLayout llTop2;
    ImageView ivAll0;
    View vDiv40;
    TextView tvSearch10;
    TextView tvSearch20;
    TextView tvSearch30;
    LinearLayout llTop10;
    View vLine30;
    RelativeLayout rlSelf;
    ImageView ivAll;
    View vDiv4;
    LinearLayout llTop1;
    View vLine4;
    TextView tvSearch7;
    TextView tvSearch8;
    TextView tvSearch9;
    LinearLayout llTop3;

    /**
     * This must run after ButterKnife.bind, because RxView.clicks needs the bound views. Each
     * RxView.clicks stream installs itself as the view's click listener.
     */
    private void setupClickListeners() {

        // throttleFirst lets through only the first click in each one-second window. For example,
        // taps at 0 ms and 400 ms open the page once, and a tap at 1200 ms opens it again.
        RxView.clicks(tvSearch1)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // tvSearch1 and tvSearch2 pass true, true to startWebViewFormSearch. The
                        // other fixed-address entries pass false, false.
                        new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/fplxcq/fplxcx.html", true, true);
                    }
                });
        RxView.clicks(tvSearch2)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/fpmx/fpmxcx.html", true, true);
                    }
                });
        RxView.clicks(tvSearch3)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/qsqycx/qsqycx.html", false, false);
                    }
                });
        RxView.clicks(tvSearch4)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/nsrztcx/nsrztcx.html", false, false);
                    }
                });
        RxView.clicks(tvSearch5)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/nsrzgcx/ybnsrzgcx.html", false, false);
                    }
                });
        RxView.clicks(tvSearch6)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        new OpenWebActivity().startWebViewFormSearch("http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/sscx/xydjcx/xydjcx.html", false, false);
                    }
                });
        RxView.clicks(tvSearch7)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // An explicit ACTION_VIEW intent aimed at the com.android.browser
                        // activity, instead of an in-app web view.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("http://hd.chinatax.gov.cn/fagui/action/InitChukou.do");
                        intent.setData(content_url);
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        // without the stock browser, any browser opens the page
                        if (getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                            intent.setComponent(null);
                        }
                        startActivity(intent);
                    }
                });
        RxView.clicks(tvSearch10)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // equals is called on getUserIDNew, so the current user and its data must
                        // already be loaded. The toast uses the activity held by MyActivityManager
                        // rather than getActivity().
                        if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
                            Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            // Query parameter: user type plus registration number, or ID card number when no registration number is known
                            String param = "{'userType' :'" + MenuInstace.getInstance().getUser().getData().getUserType() + "', ";
                            // Both checks are needed. A null NsrInfo, or an NsrInfo whose getDjxh
                            // is null, falls through to the sfzhm branch. For example, userType 01
                            // with djxh 123 builds {'userType' :'01', 'djxh':'123'}.
                            if (MenuInstace.getInstance().getUser().getData().getNsrInfo() != null&&MenuInstace.getInstance().getUser().getData().getNsrInfo().getDjxh()!=null) {
                                param = param + "'djxh':'" + MenuInstace.getInstance().getUser().getData().getNsrInfo().getDjxh() + "'}";
                            } else {
                                param = param + "'sfzhm':'" + MenuInstace.getInstance().getUser().getData().getUserInfo().getIdentityCardNo() + "'}";
                            }
                            // getBytes uses the platform default charset. Base64.DEFAULT wraps
                            // long output and ends it with a newline, and the result is appended
                            // to the address with no further escaping.
                            param = new String(Base64.encode(param.getBytes(), Base64.DEFAULT));

                            OpenWebActivity util = new OpenWebActivity();
                            String webPathAddress = "http://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/lsxxcx/sblsxxcx.html?param=";
                            PLOG.jLog().i("url--->" + webPathAddress);

                            webPathAddress = "https://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/lsxxcx/fplscx.html?param=" + param;
                            // Both flags are false here, as for the fixed-address entries.
                            util.startWebViewFormSearch(webPathAddress, false, false);
                        }
                    }
                });
        RxView.clicks(tvSearch20)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        // Same guest check and parameter building as tvSearch10. Only the page
                        // that receives the encoded param differs.
                        if (MenuInstace.getInstance().getUser().getData().getUserIDNew().equals(Constce.guestUserId)) {
                            Toast.makeText(MyActivityManager.getInstance().getActivity(), Constce.guestNoPermissionMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            String param = "{'userType' :'" + MenuInstace.getInstance().getUser().getData().getUserType() + "', ";
                            if (MenuInstace.getInstance().getUser().getData().getNsrInfo() != null&&MenuInstace.getInstance().getUser().getData().getNsrInfo().getDjxh()!=null) {
                                param = param + "'djxh':'" + MenuInstace.getInstance().getUser().getData().getNsrInfo().getDjxh() + "'}";
                            } else {
                                param = param + "'sfzhm':'" + MenuInstace.getInstance().getUser().getData().getUserInfo().getIdentityCardNo() + "'}";
                            }
                            // Encoded exactly as in the tvSearch10 handler, so the same string
                            // reaches either page for a given user.
                            param = new String(Base64.encode(param.getBytes(), Base64.DEFAULT));
                            OpenWebActivity util = new OpenWebActivity();
                            String webPathAddress = "https://12366.cqsw.gov.cn/PortalWeb/appWeb/pages/lsxxcx/sblsxxcx.html?param=" + param;
                            util.startWebViewFormSearch(webPathAddress, false, false);
                        }
                    }
                });
    }


    /**
     * The order matters: the fields are null until ButterKnife.bind, so setupClickListeners and
     * the onNext callback both depend on bind having run first. getUserInfo answers later through
     * onNext. When the reply is successful, user type "02" makes tvSearch20 INVISIBLE, which keeps
     * its space in the layout, and any other type makes it VISIBLE. An unsuccessful reply leaves
     * the visibility set by the layout, and a null user type would fail at equals.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        ButterKnife.bind(this, view);
        setupClickListeners();
        HttpMethods.getInstance().getUserInfo(new NormalSubscriber<UserModel>() {
            @Override
            public void onNext(UserModel userModel) {
                if (userModel.isSuccess()) {
                    if (userModel.getData().getUserType().equals("02")) {
                        tvSearch20.setVisibility(View.INVISIBLE);
                    } else {
                        tvSearch20.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        return view;
    }


    /**
     * super runs first, and then unbind clears every bound field, so any code that runs later must
     * not touch the view fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
