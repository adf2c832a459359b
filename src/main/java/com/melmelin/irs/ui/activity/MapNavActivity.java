package com.melmelin.irs.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.melmelin.irs.R;

/**
 * Shows the route page that AddressAdapter passes in the "path" extra.
 */
public class MapNavActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_map_nav)
                .setSwipeBackView(R.layout.swipeback_default);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // the route page is a script page
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // links and redirects of the page stay in this view
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("path"));
    }
}
