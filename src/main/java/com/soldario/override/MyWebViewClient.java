/*
 * Pins a WebView to its current page: both link callbacks step the view back and return true,
 * which cancels the load.
 */
package com.soldario.override;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient{
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        view.goBack();
        return true;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
        view.goBack();
        return  true;
    }
    @Override
    public void onPageFinished(WebView view,String url){
        // Dropping history on each finished page leaves goBack nothing earlier to return to.
        view.clearHistory();
        super.onPageFinished(view, url);
    }
}
