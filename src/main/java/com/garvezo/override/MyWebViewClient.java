package com.garvezo.override;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient
{



    /**
     * Both overloads are kept because older Android calls the String form and newer versions call
     * the WebResourceRequest form. Returning true cancels the load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
       //prevent loading content
        //prevent any kind of further navigation (user clicked link) back funct will be called
        view.goBack();
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        //prevent loading content
        //prevent any kind of further navigation (user clicked link) back funct will be called
        view.goBack();
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Clearing the back list after every load leaves goBack in the overrides no earlier page
        // to return to.
        view.clearHistory();
        super.onPageFinished(view, url);
    }

}
