/*
 * Shows a rewarded video ad through Google Mobile Ads and stores the reward in preferences.
 * onCreate sets up the SDK, registers this activity as the ad listener and calls
 * loadRewardedVideoAd. That method requests an ad and, if it is not ready yet, polls isLoaded once
 * a second for five seconds with a CountDownTimer, showing the ad as soon as it loads. If nothing
 * has loaded when the timer ends, Retry and Return buttons appear, and Retry runs the load again.
 * onRewarded saves the reward flag, and closing the ad finishes the activity.
 */
package com.garvezo.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garvezo.R;
import com.garvezo.utility.SPManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideoAdActivity extends AppCompatActivity implements RewardedVideoAdListener{

    private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private RewardedVideoAd mRewardedVideoAd;

    private Button btnRetry;
    private Button btnReturn;

    private CountDownTimer countDownTimer;

    /**
     * Set only in onRewarded; onCreate resets it for each new instance.
     */
    private boolean userIsRewarded = false;
    /**
     * True only when SDK setup in onCreate throws; it is the one case in which the back button
     * closes the activity.
     */
    private boolean adRewardError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_video_ad);

        btnRetry = (Button)findViewById(R.id.buttonRetryRewVideo);
        // Both buttons stay hidden until the timer ends with no ad loaded.
        btnRetry.setVisibility(View.GONE);
        btnReturn = (Button)findViewById(R.id.buttonRewVideoExit);
        btnReturn.setVisibility(View.GONE);

        userIsRewarded = false;
        // Use an activity context to get the rewarded video instance.
        try {
            MobileAds.initialize(this, APP_ID);
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);

            loadRewardedVideoAd();
        } catch (Exception e) {
            adRewardError = true;
            e.printStackTrace();
        }

    }

    private void loadRewardedVideoAd() {

        // 5000 ms total with a 1000 ms interval, so isLoaded is checked on each tick and once more
        // in onFinish at about five seconds.
        countDownTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (mRewardedVideoAd.isLoaded()){
                    mRewardedVideoAd.show();

                    try {
                        // The cancel is posted to the main looper, so it runs after the current
                        // tick returns and no further ticks show the ad.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    countDownTimer.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFinish() {
               // Last chance at the end of the wait; otherwise the user picks Retry or Return.
               if (mRewardedVideoAd.isLoaded()){
                   mRewardedVideoAd.show();

               }else{
                   btnRetry.setVisibility(View.VISIBLE);
                   btnReturn.setVisibility(View.VISIBLE);
               }
            }
        };

        try {
            // Loading finishes asynchronously, so when isLoaded is still false here the timer
            // takes over the waiting.
            mRewardedVideoAd.loadAd(AD_UNIT_ID,new AdRequest.Builder().build());
            if (mRewardedVideoAd.isLoaded()){
                mRewardedVideoAd.show();
            }else{
                countDownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRewarded(RewardItem reward) {

        try {
            userIsRewarded = true;

            // The preference write and the toast are posted to the main looper rather than run
            // inside the callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Only set to true in this activity, never reset here.
                        SPManager.saveBool(getApplicationContext(),"userWatchedAdVideoPremium",true);

                        Toast.makeText(getApplicationContext(),
                                "You are rewarded! Watch episode without ads.",
                                Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {

        // Both branches finish, so closing the ad always ends the activity, rewarded or not.
        if (userIsRewarded){

            // Rewarded: close and return
            try {
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
          // REWARD ERROR JUST FINISH

            try {
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when SDK setup failed in onCreate before the instance was obtained.
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.resume(this);
        }

    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Cancelling the timer stops its callbacks from touching the ad or the buttons after
        // destruction.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is ignored unless setup failed, so normally the user leaves through the ad or
            // the Return button.
            if (adRewardError ){
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the buttons and restarts the five-second wait with a new timer and a new load request.
     */
    public void loadRewarVideoBtn(View view){
        btnRetry.setVisibility(View.GONE);
        btnReturn.setVisibility(View.GONE);

        try {
            loadRewardedVideoAd();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(getApplicationContext(),"Error load reward video",Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            e.printStackTrace();
        }

    }

    /**
     * Return button handler; it ends the activity without a reward.
     */
    public void exitFromRewVideo(View view){
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
