/*
 * Stand-in for the Google Mobile Ads SDK (stubs/, see README): only the members the two apps call.
 * Ad services are not rebuilt here; no ad ever loads by itself.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
