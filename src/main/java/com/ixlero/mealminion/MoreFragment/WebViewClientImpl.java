/*
 * Makes a WebView load every link it follows inside itself, by loading the URL and reporting the
 * load as handled.
 */
package com.ixlero.mealminion.MoreFragment;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientImpl extends WebViewClient {

    private Activity activity = null;

    public WebViewClientImpl() {
        this.activity = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
