/*
 * Shows a Google rewarded video ad and records a reward flag in SPManager when the user earns it.
 * onCreate sets up the SDK and calls loadRewardedVideoAd, which requests an ad and, because
 * loading completes later, polls for it with a 5-second CountDownTimer; the retry and exit buttons
 * appear only if no ad is ready when that timer ends. The listener callbacks then take over:
 * onRewarded stores the reward, and closing the ad finishes the screen. Back is blocked unless SDK
 * setup failed, and the lifecycle methods forward resume, pause and destroy to the ad object.
 */
package com.soldario.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.soldario.R;
import com.soldario.utility.SPManager;

public class RewardedVideoAdActivity extends AppCompatActivity implements RewardedVideoAdListener {

    private RewardedVideoAd mRewardedVideoAd;
    private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    //inti buttons
    private Button btnRetry, btnReturn;

    //other instances
    private CountDownTimer countDownTimer;
    private boolean userIsRewarded = false;
    /**
     * Set only when SDK setup in onCreate throws; onBackPressed treats it as the one case that
     * lets the user leave with Back.
     */
    private boolean adRewardError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_video_ad);

        //init buttons
        btnRetry = findViewById(R.id.buttonRetryRewVideo);
        // Both buttons start hidden and are revealed only by the timer's onFinish when no ad has
        // loaded.
        btnRetry.setVisibility(View.GONE);
        btnReturn = findViewById(R.id.buttonRewVideoExit);
        btnReturn.setVisibility(View.GONE);
        //init instances
        userIsRewarded = false;

        try {
            //load videRewardAd
            MobileAds.initialize(this, APP_ID);
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }catch (Exception e){
            adRewardError = true;
            e.printStackTrace();
        }
    }

    /**
     * Load and watch ad
     */
    private void loadRewardedVideoAd() {
      // Ticks arrive about once a second over 5000 ms, giving roughly five chances to catch a
      // loaded ad before onFinish gives up and shows the buttons.
      countDownTimer =  new CountDownTimer(5000, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {
              if (mRewardedVideoAd.isLoaded()){
                  mRewardedVideoAd.show();
                  try {
                      // The cancel is posted to the main looper, so it runs after this tick
                      // returns; once cancelled the timer skips onFinish, and the buttons stay
                      // hidden.
                      Handler handler = new Handler(Looper.getMainLooper());
                      handler.post(new Runnable() {
                          @Override
                          public void run() {
                              try {
                                  countDownTimer.cancel();
                              }catch (Exception e){
                                  e.printStackTrace();
                              }
                          }
                      });
                  }catch (Exception e ){
                      e.printStackTrace();
                  }
              }
          }

          @Override
          public void onFinish() {
              if (mRewardedVideoAd.isLoaded()){
                  mRewardedVideoAd.show();
              }else {
                  btnRetry.setVisibility(View.VISIBLE);
                  btnReturn.setVisibility(View.VISIBLE);
              }
          }
      };
        try {
            mRewardedVideoAd.loadAd(AD_UNIT_ID,
                    new AdRequest.Builder().build());
            // loadAd completes asynchronously, so this check is normally false right after the
            // request and the timer does the waiting.
            if (mRewardedVideoAd.isLoaded()){
                mRewardedVideoAd.show();
            }else {
                countDownTimer.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called when user is rewarded
     * Watched full video
      * @param rewardItem
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        try {
            // Set before posting, so onRewardedVideoAdClosed can read it; the stored preference
            // and the toast are posted to the main looper.
            userIsRewarded = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //give to user permision without ad
                        SPManager.saveBool(getApplicationContext(), "userWatchedAdVideoPremium", true);
                        Toast.makeText(getApplicationContext(), "You are rewarded! Watch episode without ads.", Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Ad closed
     */
    @Override
    public void onRewardedVideoAdClosed() {
        // Both branches finish the activity, so closing the ad ends this screen whether or not the
        // reward was granted.
        if (userIsRewarded){
            try {
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
               finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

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
    public void onResume() {
        super.onResume();
        // The ad object is null when SDK setup threw before it was obtained, hence the null checks
        // in these lifecycle methods.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }

    @Override
    public void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops pending ticks from touching the ad or the buttons after the ad is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }



    /**
     * Go back is only possible if the ad setup failed
     */
    @Override
    public void onBackPressed() {
       try {
           // super.onBackPressed is not called, so Back does nothing while setup has succeeded.
           if (adRewardError){
               //free user
               finish();
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    public void loadRewarVideoBtn(View view) {
        // Hides the buttons again and restarts the whole load-and-poll cycle with a fresh timer.
        btnRetry.setVisibility(View.GONE);
        btnReturn.setVisibility(View.GONE);

        try{
            loadRewardedVideoAd();
        }catch (Exception e){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(getApplicationContext(), "Error load reward video", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            e.printStackTrace();
        }
    }

    public void exitFromRewVideo(View view) {
        try {
            // Leaves without a reward; the stored preference is not touched.
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
