/*
 * Plays one episode in a full-screen WebView and runs timed banner ads around it. onCreate reads
 * the episode and the ad timing settings stored as JSON through SPManager. It then shows a
 * VideoDialog with the episode's five server URLs, which reaches back through the I_Video_Activity
 * methods watchVideo, watchRewardedVideo, exitFromVideoActivity and resumeTimers. watchVideo loads
 * the chosen server's page and, unless the stored premium flag is set, starts an ad cycle shaped
 * by the easy, medium or hard mode and the device type. The three CountDownTimer fields and two
 * AdView fields are shared with the pause, resume and teardown methods, which null-check them
 * because each is set only once its stage is reached.
 */
package com.soldario.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldario.R;
import com.soldario.dialogs.VideoDialog;
import com.soldario.helpers.NetworkState;
import com.soldario.interfaces.I_Video_Activity;
import com.soldario.models.AdViewOnVideoControl;
import com.soldario.models.AnimeEpisode;
import com.soldario.override.MyWebViewClient;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity implements I_Video_Activity {

    /**
     * Application id passed to MobileAds.initialize before each banner request in
     * makeVideoAdBanner.
     */
    private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /**
     * Set in initRequiredInstances; destroyWebViewVideo destroys it and sets it to null, so a
     * second teardown call skips it.
     */
    private WebView animeVideoWebView;
    /**
     * Starts disabled and invisible; an ad cycle shows it with the small banner, and its label
     * shows the seconds left before it can be used.
     */
    private Button hideAddButton;
    private Button closeLargeAdButton;
    /**
     * Counts back presses toward the second one, which opens the dialog; it is reset to 0 after
     * that and on a click on the WebView.
     */
    private int countBackTime = 0;
    private String videoUrl = "";
    /**
     * Set once the large banner's close countdown finishes and cleared by watchVideo; while set, a
     * hard-mode cycle started again by hideAdd skips the large banner.
     */
    private boolean largeBannerAlreadyLoaded = false;
    private Context context;
    private AnimeEpisode videoEpisodeModel;
    /**
     * Read from preferences; "phone", "tablet" and "big_tablet" are the values the code checks,
     * and a missing or empty value falls back to "phone".
     */
    private String deviceIs = "phone";
    /**
     * Timing settings for the ad cycle, taken from the first element of a stored JSON list or
     * filled with fixed values by setupVideoControlObjectIfError.
     */
    private AdViewOnVideoControl adViewOnVideoControl;
    private AdView adView_ActivitiVideo_BANNER;
    private AdView adView_ActivitiVideo_LARGE_BANNER;
    /**
     * Each timer is built by createAdViewByMode and set to null in its own onFinish or by
     * teardown, so a non-null value means that stage is still pending.
     */
    private CountDownTimer countDownTimerShowAdView;
    private CountDownTimer countDownButtonTimerCloseAdViewLarge;
    private CountDownTimer countDownButtonTimerHideAdView;

    private VideoDialog videoDialog;
    /**
     * "easy", "medium" and "hard" select the ad cycle in createAdViewByMode; any other value, an
     * empty stored string included, starts no ad timers.
     */
    private String videoControlMode = "easy";
    private boolean errorHappened = false;
    private I_Video_Activity interfaceListener;
    /**
     * Copy of the stored flag, refreshed on each watchVideo call; when true, videos play without a
     * new ad cycle.
     */
    private boolean userWatchedAdVideoPremium = false;
    /**
     * Seconds shown on the close buttons: the close delay in ms divided by 1000, lowered by one on
     * each tick, so 10000 ms starts at 10.
     */
    private int valueCountDownBtnSmallBanner = 0;
    private int valueCountDownBtnLargeBanner = 0;
    /**
     * The five server URLs in getter order VideoUrl2 to VideoUrl6, as handed to VideoDialog;
     * loadVideo maps server numbers 1 to 5 onto the same order.
     */
    private ArrayList<String> tempVideoUrls = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature has to come before setContentView, which is why both window
            // calls run first; a failure here is only printed.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_video);
        context = this;
        // The activity acts as its own I_Video_Activity listener and is handed to VideoDialog, so
        // the dialog can call the interface methods below.
        interfaceListener = VideoActivity.this;
        // Must run after context is set, since initRequiredInstances skips all loading of stored
        // settings when context is null.
        initRequiredInstances();
        checkWifiStrength();
    }


    private void checkWifiStrength() {
        try {
            // Only the exact strings "NONE" and "Poor" trigger the warning; a null status throws
            // inside the try and shows nothing.
            String statusSignal = NetworkState.getWifySignalStatus(context);
            if (statusSignal.equals("NONE") || statusSignal.equals("Poor")) {
                Toast.makeText(context, "! Warning: wifi strength signal: "+statusSignal,Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds the views, reads the episode, ad timings, device type and ad mode from SPManager, and
     * shows the server dialog. A failure anywhere in that chain switches to fixed defaults and an
     * error toast.
     */
    private void initRequiredInstances() {
        animeVideoWebView = (WebView) findViewById(R.id.webVideoView);
        hideAddButton = (Button) findViewById(R.id.button_VideoA_HideAdd);
        closeLargeAdButton = (Button) findViewById(R.id.button_BannerLargeClose);

        // Both close buttons stay disabled and invisible until an ad cycle shows them.
        hideAddButton.setEnabled(false);
        closeLargeAdButton.setEnabled(false);
        hideAddButton.setVisibility(View.INVISIBLE);
        closeLargeAdButton.setVisibility(View.INVISIBLE);

        // Placeholders, so these fields are non-null even if the try block below fails before
        // replacing them.
        adViewOnVideoControl = new AdViewOnVideoControl();
        videoEpisodeModel = new AnimeEpisode();

        if (context != null) {
            try {
                String jsonEpisodeVideoModel = SPManager.readString(context, "anime_episode_to_watch_model", "");
                videoEpisodeModel = new Gson().fromJson(jsonEpisodeVideoModel, AnimeEpisode.class);
                // A null result sets errorHappened; the getVideoUrl2 call further down then throws
                // on the null model, so this case also ends in the catch block.
                if (videoEpisodeModel == null) {
                    errorHappened = true;
                }

                String jsonAdViewOnVideoControl = SPManager.readString(context, "adview_control_videoactivity", "");
                Type listType = new TypeToken<ArrayList<AdViewOnVideoControl>>(){}.getType();
                ArrayList<AdViewOnVideoControl> adViewControls = new Gson().fromJson(jsonAdViewOnVideoControl, listType);
                // Only the first element is used; a null or empty list throws here and sends
                // control to the catch block.
                adViewOnVideoControl = adViewControls.get(0);

                deviceIs = SPManager.readString(context, "app_device_model", "");
                if (deviceIs == null || deviceIs.isEmpty()) {
                    deviceIs = "phone";
                }

                // load videoControlMode
                if (deviceIs.equals("phone")) {
                    videoControlMode = SPManager.readString(context, "phone_video_ad_mode", "");
                }

                // Both tablet types read the tablet mode, but createAdViewByMode reads timings
                // only for "phone" and "tablet", so "big_tablet" runs on the default timings.
                if (deviceIs.equals("tablet") || deviceIs.equals("big_tablet")) {
                    videoControlMode = SPManager.readString(context, "tablet_video_ad_mode", "");
                }

                tempVideoUrls.add(videoEpisodeModel.getVideoUrl2());
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl3());
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl4());
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl5());
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl6());

                // The dialog gets the URL list and this activity as listener; playback starts once
                // the dialog calls watchVideo.
                videoDialog = new VideoDialog(context, tempVideoUrls, interfaceListener);
                videoDialog.show();
            }
            catch (Exception e) {
                // Any failure resets to phone, easy mode and fixed timings, so later ad methods
                // still have values to read; the dialog is skipped when the failure comes before
                // it.
                videoEpisodeModel = new AnimeEpisode();
                errorHappened = true;
                deviceIs = "phone";
                videoControlMode = "easy";
                setupVideoControlObjectIfError();
                errorMessage();
                e.printStackTrace();
            }

        }
    }



    private void setupVideoControlObjectIfError() {
        // Fixed timings for when the stored settings could not be read. createAdViewByMode reads
        // the P values on phones and the T values on tablets, and uses each directly as a
        // CountDownTimer length in milliseconds.
        Toast.makeText(context, "!!!", Toast.LENGTH_SHORT).show();
        adViewOnVideoControl.setTimeInterval_P_Disable_CloseAd_Btn(5);
        adViewOnVideoControl.setTimeInterval_P_Disable_CloseAd_Btn_LargeAd(10);
        adViewOnVideoControl.setTimeInterval_P_inMinutes(5);
        adViewOnVideoControl.setTimeInterval_T_Disable_CloseAd_Btn(10);
        adViewOnVideoControl.setTimeInterval_T_Disable_CloseAd_Btn_LargeAd(10);
        adViewOnVideoControl.setTimeInterval_T_inMinutes(5);
    }

    private void errorMessage() {
        // A toast appears only once errorHappened has been set.
        if (context != null && errorHappened) {
            Toast.makeText(context, "Error happened, try again.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Server numbers 1 to 5 pick VideoUrl2 to VideoUrl6; any other number, or a null or empty URL,
     * leaves the WebView on its current page.
     */
    private void loadVideo(int serverNum) {
        videoUrl = "";
        if (serverNum == 1) {
            videoUrl = videoEpisodeModel.getVideoUrl2();
        }
        if (serverNum == 2) {
            videoUrl = videoEpisodeModel.getVideoUrl3();
        }
        if (serverNum == 3) {
            videoUrl = videoEpisodeModel.getVideoUrl4();
        }
        if (serverNum == 4) {
            videoUrl = videoEpisodeModel.getVideoUrl5();
        }
        if (serverNum == 5) {
            videoUrl = videoEpisodeModel.getVideoUrl6();
        }



        if (videoUrl != null && !videoUrl.isEmpty()) {
            // prefix the url with the https scheme if missing, in place of a plain http scheme
            if (! videoUrl.startsWith("https:")) {
                String httpsAdd = "https:";
                String copyUrl = videoUrl.startsWith("http:") ? videoUrl.substring(5) : videoUrl;
                videoUrl = httpsAdd + copyUrl;
            }

            try {
                // The client is set before loadUrl, so it receives the events of this load.
                animeVideoWebView.setWebViewClient(new MyWebViewClient());
                Uri legalVideoUrl = Uri.parse(videoUrl);
                WebSettings webSettings = animeVideoWebView.getSettings();

                // Scripts may run in the page but may not open new windows on their own; the fixed
                // user-agent string is sent with the WebView's requests.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUserAgentString("Mozilla/5.0 (Windows Phone 10.0; Android 4.2.1; DEVICE INFO) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Mobile Safari/537.36 Edge/12.<OS Build #>");
                webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

                try {
                    // History is cleared before the new server's page loads; a failure here is
                    // printed and loading goes on.
                    animeVideoWebView.clearHistory();

                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                animeVideoWebView.loadUrl(videoUrl);

                // a click on the video resets the back press counter
                animeVideoWebView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countBackTime = 0;
                    }
                });
            }
            catch (Exception e) {
                // A WebView failure is only printed; watchVideo still starts the ad cycle
                // afterwards.
                e.printStackTrace();
            }
        }
    }


    /**
     * The AdView fields are looked up here on first use, so each stays null until a banner of that
     * kind is requested, which is why pause, resume and teardown check them. MobileAds.initialize
     * runs before every request.
     */
    private void makeVideoAdBanner(boolean largeBanner) {
        try {
            if (largeBanner) {
                MobileAds.initialize(VideoActivity.this, APP_ID);
                adView_ActivitiVideo_LARGE_BANNER = (AdView) findViewById(R.id.adView_ActivitiVideo_LARGE_BANNER);
                // Closing only hides the banner, so the same view can load the next ad.
                adView_ActivitiVideo_LARGE_BANNER.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_ActivitiVideo_LARGE_BANNER.loadAd(adRequest);
            }
            else {
                MobileAds.initialize(VideoActivity.this, APP_ID);
                adView_ActivitiVideo_BANNER = (AdView) findViewById(R.id.adView_ActivitiVideo_BANNER);
                // Closing only hides the banner, so the same view can load the next ad.
                adView_ActivitiVideo_BANNER.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_ActivitiVideo_BANNER.loadAd(adRequest);
                // The button is made visible here, but its enabled state is left to the caller: at
                // once in easy mode, after the close countdown in medium and hard mode.
                hideAddButton.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds and starts the timers for one ad cycle. Easy shows the small banner after the show
     * delay with its button usable at once; medium adds a countdown before the button works; hard
     * also shows the large banner right away with its own close countdown.
     */
    private void createAdViewByMode() {

        if (videoControlMode.equals("easy")) {
            // disable button hideAdd
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideAddButton.setEnabled(false);
                        hideAddButton.setVisibility(View.INVISIBLE);

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // For "big_tablet" or any other device value neither check matches, so the delay stays
            // at 300000 ms, five minutes.
            int millisInFuture = 300000;
            if (deviceIs.equals("phone")) {
                millisInFuture = adViewOnVideoControl.getTimeInterval_P_inMinutes();
            }

            if (deviceIs.equals("tablet")) {
                millisInFuture = adViewOnVideoControl.getTimeInterval_T_inMinutes();
            }

            // ad will display after millisInFuture ms
            countDownTimerShowAdView = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownTimerShowAdView = null;
                    // The branches below re-read videoControlMode when they run; in easy mode only
                    // the first matches, so no close-button timer is needed.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                makeVideoAdBanner(false);
                                if (videoControlMode.equals("easy")) {
                                    hideAddButton.setEnabled(true);
                                }

                                if (videoControlMode.equals("medium")) {
                                    countDownButtonTimerHideAdView.start();
                                }

                                if (videoControlMode.equals("hard")) {
                                    hideAddButton.setVisibility(View.VISIBLE);
                                    countDownButtonTimerHideAdView.start();
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };

            countDownTimerShowAdView.start();
        }

        if (videoControlMode.equals("medium")) {
            // disable button hideAdd
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideAddButton.setEnabled(false);
                        hideAddButton.setVisibility(View.INVISIBLE);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // When the device is neither "phone" nor "tablet", both timers last 300000 ms and the
            // label counter keeps its previous value.
            int millisInFutureBtnClose = 300000;
            int millisInFuture = 300000;
            if (deviceIs.equals("phone")) {
                millisInFutureBtnClose = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn();
                valueCountDownBtnSmallBanner = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn()/1000;
                millisInFuture = adViewOnVideoControl.getTimeInterval_P_inMinutes();
            }

            if (deviceIs.equals("tablet")) {
                millisInFutureBtnClose = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn();
                valueCountDownBtnSmallBanner = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn()/1000;
                millisInFuture = adViewOnVideoControl.getTimeInterval_T_inMinutes();
            }


            // set timer to enable button close
            countDownButtonTimerHideAdView = new CountDownTimer(millisInFutureBtnClose, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The counter drops by one per tick, so a 10000 ms close delay
                                // starts it at 10 and the button shows 9, 8 and so on.
                                --valueCountDownBtnSmallBanner;
                                String temp = String.valueOf(valueCountDownBtnSmallBanner);
                                hideAddButton.setText(temp);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownButtonTimerHideAdView = null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The label is cleared when the button becomes usable.
                                hideAddButton.setEnabled(true);
                                hideAddButton.setText("");
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };

            // ad will display after millisInFuture ms
            countDownTimerShowAdView = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownTimerShowAdView = null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                makeVideoAdBanner(false);
                                if (videoControlMode.equals("easy")) {
                                    hideAddButton.setEnabled(true);
                                }

                                if (videoControlMode.equals("medium")) {
                                    countDownButtonTimerHideAdView.start();
                                }

                                if (videoControlMode.equals("hard")) {
                                    hideAddButton.setVisibility(View.VISIBLE);
                                    countDownButtonTimerHideAdView.start();
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };

            countDownTimerShowAdView.start();
        }

        if (videoControlMode.equals("hard")) {
            // disable button hideAdd
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideAddButton.setEnabled(false);
                        hideAddButton.setVisibility(View.INVISIBLE);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Hard-mode defaults: 5000 ms for both close buttons and 300000 ms for the show delay,
            // used when the device is neither "phone" nor "tablet".
            int millisInFutureBtnLargeClose = 5000;
            int millisInFutureBtnClose = 5000;
            int millisInFuture = 300000;
            if (deviceIs.equals("phone")) {
                millisInFutureBtnLargeClose = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn_LargeAd();
                valueCountDownBtnLargeBanner = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn_LargeAd()/1000;

                millisInFutureBtnClose = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn();
                valueCountDownBtnSmallBanner = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn()/1000;
                millisInFuture = adViewOnVideoControl.getTimeInterval_P_inMinutes();
            }

            if (deviceIs.equals("tablet")) {
                millisInFutureBtnLargeClose = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn_LargeAd();
                valueCountDownBtnLargeBanner = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn_LargeAd()/1000;

                millisInFutureBtnClose = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn();
                valueCountDownBtnSmallBanner = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn()/1000;
                millisInFuture = adViewOnVideoControl.getTimeInterval_T_inMinutes();
            }


            // set timer to enable button close larger banner
            countDownButtonTimerCloseAdViewLarge = new CountDownTimer(millisInFutureBtnLargeClose, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                --valueCountDownBtnLargeBanner;
                                String temp = String.valueOf(valueCountDownBtnLargeBanner);
                                closeLargeAdButton.setText("Close "+temp);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownButtonTimerCloseAdViewLarge = null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                closeLargeAdButton.setEnabled(true);
                                closeLargeAdButton.setText("");
                                // Marks the large banner as done for this video, so a cycle
                                // restarted by hideAdd does not show it again until watchVideo
                                // clears the flag.
                                largeBannerAlreadyLoaded = true;
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };


            // set timer to enable button close
            countDownButtonTimerHideAdView = new CountDownTimer(millisInFutureBtnClose, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                --valueCountDownBtnSmallBanner;
                                String temp = String.valueOf(valueCountDownBtnSmallBanner);
                                hideAddButton.setText(temp);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownButtonTimerHideAdView = null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                hideAddButton.setEnabled(true);
                                hideAddButton.setText("");
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };


            // ad will display after millisInFuture ms
            countDownTimerShowAdView = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownTimerShowAdView = null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                makeVideoAdBanner(false);
                                if (videoControlMode.equals("easy")) {
                                    hideAddButton.setEnabled(true);
                                }

                                if (videoControlMode.equals("medium")) {
                                    countDownButtonTimerHideAdView.start();
                                }

                                if (videoControlMode.equals("hard")) {
                                    hideAddButton.setVisibility(View.VISIBLE);
                                    countDownButtonTimerHideAdView.start();
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };

            // The small-banner delay starts first; the large banner is posted to appear right
            // after, so hard mode shows both banners in one cycle.
            countDownTimerShowAdView.start();


            // Skipped once the large banner's close countdown has finished for the current video.
            if (!largeBannerAlreadyLoaded) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            makeVideoAdBanner(true);
                            // The close button appears disabled with the banner, and its countdown
                            // starts at once.
                            closeLargeAdButton.setVisibility(View.VISIBLE);
                            countDownButtonTimerCloseAdViewLarge.start();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    // remove small ad
    public void hideAdd(View view) {
        try {
            // Hides the small banner and its button, drops the close-button timer references and
            // starts the next ad cycle, so another banner follows after the show delay.
            adView_ActivitiVideo_BANNER.setVisibility(View.GONE);

            hideAddButton.setVisibility(View.INVISIBLE);

            countDownButtonTimerHideAdView = null;
            countDownButtonTimerCloseAdViewLarge = null;
            countDownButtonTimerHideAdView = null;

            // The timer references were cleared above, so this builds fresh ones; in hard mode the
            // large banner returns only while largeBannerAlreadyLoaded is false.
            createAdViewByMode();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // remove large ad
    public void removeLargeAd(View view) {
        try {
            // The large banner is only hidden, not destroyed, and largeBannerAlreadyLoaded is left
            // as it is.
            adView_ActivitiVideo_LARGE_BANNER.setVisibility(View.GONE);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the button is hidden even when the banner is already null and
        // hiding it throws.
        closeLargeAdButton.setVisibility(View.GONE);
    }


    /**
     * Teardown before finish: cancels and clears the timers, destroys the banners, clears the
     * button references and destroys the WebView; onDestroy later repeats the null-checked steps.
     */
    private void garbageObjects() {
        try {
            if (countDownTimerShowAdView != null) {
                countDownTimerShowAdView.cancel();
                countDownTimerShowAdView = null;
            }

            if (countDownButtonTimerHideAdView != null) {
                countDownButtonTimerHideAdView.cancel();
                countDownButtonTimerHideAdView = null;
            }

            // The large-banner timer and view are handled only in hard mode, which is the only
            // mode that creates them.
            if (videoControlMode.equals("hard")) {
                if (countDownButtonTimerCloseAdViewLarge != null) {
                    countDownButtonTimerCloseAdViewLarge.cancel();
                }
                countDownButtonTimerCloseAdViewLarge = null;
                if (adView_ActivitiVideo_LARGE_BANNER != null) {
                    adView_ActivitiVideo_LARGE_BANNER.destroy();
                }
            }

            if (adView_ActivitiVideo_BANNER != null) {
                adView_ActivitiVideo_BANNER.destroy();
            }

            // Buttons are cleared after the timers are cancelled; a posted runnable that still
            // runs finds them null and ends in its own catch block.
            hideAddButton = null;
            closeLargeAdButton = null;

            destroyWebViewVideo();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * super.onBackPressed is never called, so back never closes the activity; leaving goes through
     * exitFromVideoActivity.
     */
    @Override
    public void onBackPressed() {
        // the dialog opens on every second back press
        countBackTime++;
        if (countBackTime == 2) {
            if (videoDialog != null) {
                videoDialog.show();
                // Timers and banners pause while the dialog is up; resumeTimers starts them again.
                pauseAllTimersAds();
            }
            else {
                // With no dialog, one is created but not shown, so the next pair of presses shows
                // it.
                videoDialog = new VideoDialog(context, tempVideoUrls, interfaceListener);
            }
            countBackTime = 0;
        }
    }

    /**
     * CountDownTimer has no pause, so the timers are cancelled and later started again by
     * resumeAllTIjmersAds; the banners use AdView.pause.
     */
    private void pauseAllTimersAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (countDownTimerShowAdView != null) {
                        countDownTimerShowAdView.cancel();
                    }
                    if (countDownButtonTimerCloseAdViewLarge != null) {
                        countDownButtonTimerCloseAdViewLarge.cancel();
                    }

                    if (countDownButtonTimerHideAdView != null) {
                        countDownButtonTimerHideAdView.cancel();
                    }

                    if (adView_ActivitiVideo_BANNER != null) {
                        adView_ActivitiVideo_BANNER.pause();
                    }

                    if (adView_ActivitiVideo_LARGE_BANNER != null) {
                        adView_ActivitiVideo_LARGE_BANNER.pause();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void resumeAllTIjmersAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (countDownTimerShowAdView != null) {
                        // start() counts from the timer's full length again, so a resumed delay
                        // begins anew rather than from the time that was left.
                        countDownTimerShowAdView.start();
                    }
                    if (countDownButtonTimerCloseAdViewLarge != null) {
                        countDownButtonTimerCloseAdViewLarge.start();
                    }

                    if (countDownButtonTimerHideAdView != null) {
                        countDownButtonTimerHideAdView.start();
                    }

                    if (adView_ActivitiVideo_BANNER != null) {
                        adView_ActivitiVideo_BANNER.resume();
                    }

                    if (adView_ActivitiVideo_LARGE_BANNER != null) {
                        adView_ActivitiVideo_LARGE_BANNER.resume();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // watch video from the selected server
    @Override
    public void watchVideo(int serverNum) {
        // The premium flag is read fresh on each call, so a value stored while another activity
        // was in front applies to the next server choice.
        userWatchedAdVideoPremium = SPManager.readBool(context, "userWatchedAdVideoPremium", false);
        if (! userWatchedAdVideoPremium) {
            // Banners are only hidden and the pending show timer is cancelled, so the new cycle
            // below starts from a fresh delay.
            destroyAds();
            // reset instances
            try {
                if (countDownTimerShowAdView != null) {
                    countDownTimerShowAdView.cancel();
                    countDownTimerShowAdView = null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing the flag lets a hard-mode cycle show the large banner again for the newly
            // chosen video.
            largeBannerAlreadyLoaded = false;

            // load video
            loadVideo(serverNum);
            // ad banner
            createAdViewByMode();
        }
        else {
            // With the flag set, no ad cycle starts: the show timer is cancelled, both close
            // buttons and banners are hidden, and only the video loads.
            if (countDownTimerShowAdView != null) {
                countDownTimerShowAdView.cancel();
                countDownTimerShowAdView = null;
            }

            // hide large banner close button
            closeLargeAdButton.setVisibility(View.GONE);

            // hide small banner button
            hideAddButton.setVisibility(View.GONE);

            destroyAds();
            // load video
            loadVideo(serverNum);
        }
    }

    @Override
    public void watchRewardedVideo() {
        // On return, onResume shows the dialog again if it is not showing.
        Intent rewardVideoIntent = new Intent(context, RewardedVideoAdActivity.class);
        startActivity(rewardVideoIntent);
    }

    @Override
    public void exitFromVideoActivity() {
        // Clearing the stored flag means ads play again the next time this activity opens, until
        // the flag is set anew.
        SPManager.saveBool(context, "userWatchedAdVideoPremium", false);
        // destroy objects
        garbageObjects();
        // finish() leads to onDestroy, whose null checks skip the timers and WebView already set
        // to null.
        finish();
    }

    @Override
    public void resumeTimers() {
        // Counterpart to the pause done when back presses show the dialog.
        resumeAllTIjmersAds();
    }

    /**
     * The banners are only hidden, as the next ad cycle loads into the same views; references stay
     * set, so pause and resume calls can still reach them.
     */
    private void destroyAds() {
        try {
            if (adView_ActivitiVideo_BANNER != null) {
                adView_ActivitiVideo_BANNER.setVisibility(View.GONE);
            }

            if (adView_ActivitiVideo_LARGE_BANNER != null) {
                adView_ActivitiVideo_LARGE_BANNER.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the server dialog on screen whenever the activity comes to the front, such as
        // after the rewarded video screen; it stays null when setup failed early.
        if (videoDialog != null && videoDialog.isShowing() == false) {
            videoDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Timers, ads and the WebView are released before super.onDestroy().
        if (countDownTimerShowAdView != null) {
            countDownTimerShowAdView.cancel();
        }
        if (countDownButtonTimerHideAdView != null) {
            countDownButtonTimerHideAdView.cancel();
        }
        if (countDownButtonTimerCloseAdViewLarge != null) {
            countDownButtonTimerCloseAdViewLarge.cancel();
        }
        if (adView_ActivitiVideo_BANNER != null) {
            adView_ActivitiVideo_BANNER.destroy();
        }

        if (adView_ActivitiVideo_LARGE_BANNER != null) {
            adView_ActivitiVideo_LARGE_BANNER.destroy();
        }

        destroyWebViewVideo();
        super.onDestroy();
    }

    private void destroyWebViewVideo() {
        // destroy web view
        try {
            if (animeVideoWebView != null) {
                // Destroyed and set to null, so later calls from garbageObjects and onDestroy skip
                // it.
                animeVideoWebView.destroy();
                animeVideoWebView = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
