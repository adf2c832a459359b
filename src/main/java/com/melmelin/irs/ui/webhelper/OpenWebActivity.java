/*
 * Opens web pages from the activity held by MyActivityManager. Some methods show the page in a
 * FinestWebView screen built with different zoom and menu options; others start the app's
 * WebActivity with an Intent carrying the URL and display flags. Every method needs
 * MyActivityManager to hold an activity, since it supplies the context and starts the screen. Each
 * call opens a new screen, and the class keeps no state between calls.
 */
package com.melmelin.irs.ui.webhelper;

import android.content.Context;
import android.content.Intent;

import com.thefinestartist.finestwebview.FinestWebView;
import com.melmelin.irs.R;
import com.melmelin.irs.ui.activity.WebActivity;
import com.melmelin.irs.ui.app.MyActivityManager;

public class OpenWebActivity {

    /**
     * Hides the URL and the home menu item, enables built-in zoom, and applies the app's open and
     * close animations.
     */
    public void startWebView(String url){
        new FinestWebView.Builder(MyActivityManager.getInstance().getActivity())
                .showUrl(false)
                .showHomeMenu(false)
                .webViewBuiltInZoomControls(true)
                .webViewBuiltInZoomControls(true)
                .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,R.anim.activity_close_enter,R.anim.activity_close_exit)
                .show(url);
    }
    public void startWebViewFormLocation(String url){
        // getDir creates the app-private directory if it does not exist yet.
        MyActivityManager.getInstance().getActivity().getDir("database",
                Context.MODE_PRIVATE).getPath();
        // Unlike the other builders, this one turns off zoom support and the on-screen zoom
        // buttons and enables DOM storage, which pages using localStorage need.
        new FinestWebView.Builder(MyActivityManager.getInstance().getActivity())
                        .showUrl(false)
                        .webViewBuiltInZoomControls(true)
                        .webViewSupportZoom(false)
                        .webViewDisplayZoomControls(false)
                        .webViewDomStorageEnabled(true)
                        .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,R.anim.activity_close_enter,R.anim.activity_close_exit)
                        .show(url);
    }
    /**
     * WebActivity reads the flags under the keys "qr" (showQr) and "showmain" (showMain), so the
     * key names must match.
     */
    public void startWebViewFormMenu(String url,boolean showQr,boolean showMain,String title){
        Intent intent = new Intent(MyActivityManager.getInstance().getActivity(),WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("qr",showQr);
        intent.putExtra("showmain",showMain);
        // The title extra is the only difference from startWebViewFormSearch, which sends no
        // title.
        intent.putExtra("title",title);
        MyActivityManager.getInstance().getActivity().startActivity(intent);
    }
    /**
     * Sends the same url, qr and showmain extras as startWebViewFormMenu, but without a title.
     */
    public void startWebViewFormSearch(String url,boolean showQr,boolean showMain){
        Intent intent = new Intent(MyActivityManager.getInstance().getActivity(),WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("qr",showQr);
        intent.putExtra("showmain",showMain);
        MyActivityManager.getInstance().getActivity().startActivity(intent);
    }
    /**
     * Like startWebView, but leaves the home menu at the library's default visibility.
     */
    public void startWebViewTrue(String url){
        new FinestWebView.Builder(MyActivityManager.getInstance().getActivity())
                .showUrl(false)
                .webViewBuiltInZoomControls(true)
                .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,R.anim.activity_close_enter,R.anim.activity_close_exit)
                .show(url);
    }
}
