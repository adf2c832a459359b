// Stand-in for com.thefinestartist.finestwebview.FinestWebView (a web view screen library no
// registry serves). Written from its caller (OpenWebActivity): Builder collects the options the
// caller sets and show(url) opens FinestWebViewActivity with them.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FinestWebView {

    static final String EXTRA_URL = "finestwebview.url";
    static final String EXTRA_SHOW_URL = "finestwebview.showUrl";
    static final String EXTRA_SHOW_HOME_MENU = "finestwebview.showHomeMenu";
    static final String EXTRA_BUILT_IN_ZOOM_CONTROLS = "finestwebview.builtInZoomControls";
    static final String EXTRA_SUPPORT_ZOOM = "finestwebview.supportZoom";
    static final String EXTRA_DISPLAY_ZOOM_CONTROLS = "finestwebview.displayZoomControls";
    static final String EXTRA_DOM_STORAGE_ENABLED = "finestwebview.domStorageEnabled";
    static final String EXTRA_CLOSE_ENTER_ANIMATION = "finestwebview.closeEnterAnimation";
    static final String EXTRA_CLOSE_EXIT_ANIMATION = "finestwebview.closeExitAnimation";

    public static class Builder {

        private final Context context;
        private Boolean showUrl;
        private Boolean showHomeMenu;
        private Boolean builtInZoomControls;
        private Boolean supportZoom;
        private Boolean displayZoomControls;
        private Boolean domStorageEnabled;
        private Integer openEnter, openExit, closeEnter, closeExit;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the bar shows the page's address under its title. */
        public Builder showUrl(boolean show) {
            showUrl = show;
            return this;
        }

        /** Whether the bar offers going back to the first page. */
        public Builder showHomeMenu(boolean show) {
            showHomeMenu = show;
            return this;
        }

        public Builder webViewBuiltInZoomControls(boolean enabled) {
            builtInZoomControls = enabled;
            return this;
        }

        public Builder webViewSupportZoom(boolean support) {
            supportZoom = support;
            return this;
        }

        public Builder webViewDisplayZoomControls(boolean display) {
            displayZoomControls = display;
            return this;
        }

        public Builder webViewDomStorageEnabled(boolean enabled) {
            domStorageEnabled = enabled;
            return this;
        }

        /** Animations of the screen opening (enter, exit) and closing (enter, exit). */
        public Builder setCustomAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
            this.openEnter = openEnter;
            this.openExit = openExit;
            this.closeEnter = closeEnter;
            this.closeExit = closeExit;
            return this;
        }

        /** Opens the web view screen on the url. */
        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            put(intent, EXTRA_SHOW_URL, showUrl);
            put(intent, EXTRA_SHOW_HOME_MENU, showHomeMenu);
            put(intent, EXTRA_BUILT_IN_ZOOM_CONTROLS, builtInZoomControls);
            put(intent, EXTRA_SUPPORT_ZOOM, supportZoom);
            put(intent, EXTRA_DISPLAY_ZOOM_CONTROLS, displayZoomControls);
            put(intent, EXTRA_DOM_STORAGE_ENABLED, domStorageEnabled);
            if (closeEnter != null) {
                intent.putExtra(EXTRA_CLOSE_ENTER_ANIMATION, closeEnter.intValue());
                intent.putExtra(EXTRA_CLOSE_EXIT_ANIMATION, closeExit.intValue());
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity && openEnter != null) {
                ((Activity) context).overridePendingTransition(openEnter, openExit);
            }
        }

        private static void put(Intent intent, String key, Boolean value) {
            if (value != null) {
                intent.putExtra(key, value.booleanValue());
            }
        }
    }
}
