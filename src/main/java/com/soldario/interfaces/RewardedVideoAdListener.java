/*
 * Declares rewarded video ad callbacks, from load and open through the reward and close, to
 * leaving the app and failing to load.
 */
package com.soldario.interfaces;

import com.google.android.gms.ads.reward.RewardItem;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int i);
}
