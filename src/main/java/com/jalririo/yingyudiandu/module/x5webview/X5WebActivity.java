/*
 * Fills the screen with a platform WebView, titled and loaded from the intent extras.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page: titled with the "title" extra, loading the "URL" extra. */
public class X5WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // With a WebViewClient set, links clicked in the page load in this WebView instead of
        // opening another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
