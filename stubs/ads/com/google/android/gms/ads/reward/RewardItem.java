/*
 * Stand-in for the Google Mobile Ads SDK (stubs/, see README): only the members the two apps call.
 * Ad services are not rebuilt here; no ad ever loads by itself.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
