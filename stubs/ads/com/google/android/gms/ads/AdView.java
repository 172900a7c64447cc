/*
 * Stand-in for the Google Mobile Ads SDK (stubs/, see README): only the members the two apps call.
 * Ad services are not rebuilt here; no ad ever loads by itself.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view where the banner would be; loadAd asks for nothing. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
