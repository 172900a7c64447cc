/*
 * Stand-in for the Google Mobile Ads SDK (stubs/, see README): only the members the two apps call.
 * Ad services are not rebuilt here; no ad ever loads by itself.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Never loads: isLoaded() stays false, so the listener hears nothing from here. */
public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
