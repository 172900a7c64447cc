package com.garvezo.interfaces;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Mirrors the rewarded ad callbacks; RewardItem is the Google Mobile Ads type.
 */
public interface RewardedVideoAdListener {

    /**
     * Called when an ad has loaded.
     */
    void onRewardedVideoAdLoaded();

    /**
     * Called when the rewarded video ad is shown on the screen.
     */
    void onRewardedVideoAdOpened();

    /**
     * Called when video playback has started.
     */
    void onRewardedVideoStarted();

    /**
     * Called when the ad overlay has been dismissed and control has been
     * returned to the current app.
     */
    void onRewardedVideoAdClosed();


    // *********************   USER  GET  REWARD   ********************************************//
    // Called when the user has earned the reward for watching the video.
    void onRewarded(RewardItem rewardItem);


    /**
     * Called when a tap on the ad leaves the app.
     */
    void onRewardedVideoAdLeftApplication();

    /**
     * The int is the error code of the failed load.
     */
    void onRewardedVideoAdFailedToLoad(int i);
}
