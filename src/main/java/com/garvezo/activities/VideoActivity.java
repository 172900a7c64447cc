/*
 * Plays an episode's video stream in a full-screen WebView while cycling banner ads on timers that
 * depend on the device type and an ad mode. Setup reads the episode and the ad-timing settings,
 * saved as JSON through SPManager, then shows a VideoDialog that calls back through
 * I_Video_Activity. watchVideo loads the chosen server's URL and starts the ad cycle,
 * watchRewardedVideo opens the rewarded-ad screen, resumeTimers restarts paused timers, and
 * exitFromVideoActivity releases everything and finishes. createAdViewByMode builds
 * CountDownTimers that show the small banner after a delay and, in medium and hard mode, keep its
 * hide button disabled for a countdown; hard mode also shows a large banner with its own close
 * countdown. Timer fields are shared by the builders, the pause and resume paths and cleanup, and
 * every timer sets its field to null when it finishes.
 */
package com.garvezo.activities;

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

import com.garvezo.R;
import com.garvezo.dialogs.VideoDialog;
import com.garvezo.helpers.NetworkState;
import com.garvezo.interfaces.I_Video_Activity;
import com.garvezo.models.AdViewOnVideoControl;
import com.garvezo.models.AnimeEpisode;
import com.garvezo.override.MyWebViewClient;
import com.garvezo.utility.SPManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity implements I_Video_Activity {

    //ad mob setup
    private AdView adView_ActivitiVideo_BANNER;
    /**
     * Only hard mode finds and loads this banner. garbageObjects destroys it only in hard mode,
     * while onDestroy destroys it whenever the field is set.
     */
    private AdView adView_ActivitiVideo_LARGE_BANNER;
    private static final String APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    /**
     * The activity itself. It is used for SPManager reads and writes, toasts and building the
     * dialog.
     */
    private Context context;
    private VideoDialog videoDialog;
    /**
     * Set to this activity and handed to VideoDialog, so the dialog's choices come back to
     * watchVideo, watchRewardedVideo, resumeTimers and exitFromVideoActivity.
     */
    private I_Video_Activity interfaceListener;

    private Button hideAddButton;
    private Button closeLargeAdButton;
    private WebView animeVideoWebView;

    /**
     * Counts back presses toward the two needed to reopen the dialog. A tap on the WebView resets
     * it to 0.
     */
    private int countBackTime = 0;
    /**
     * Holds the five server URLs that loadVideo and the dialog list are built from.
     */
    private AnimeEpisode videoEpisodeModel;
    private String videoUrl = "";
    /**
     * Set when the large banner's close countdown ends, so later createAdViewByMode calls skip the
     * large banner. watchVideo clears it for each new video.
     */
    private boolean largeBannerAlreadyLoaded = false;
    private AdViewOnVideoControl adViewOnVideoControl;
    private String deviceIs = "phone"; //phone  tablet   big_tablet
    private String videoControlMode = "easy"; // easy, medium or hard
    /**
     * Gates the error toast in errorMessage.
     */
    private boolean errorHappened = false;
    /**
     * Refreshed from SPManager on every watchVideo call, and chooses between the ad path and the
     * ad-free path.
     */
    private boolean userWatchedAdVideoPremium = false;

    //this timer for main banners
    private CountDownTimer countDownTimerShowAdView;

    //timers for disable close button
    private CountDownTimer countDownButtonTimerHideAdView;

    //timer for large banner hard mode
    private CountDownTimer countDownButtonTimerCloseAdViewLarge;

    /**
     * Whole seconds shown on the hide and close buttons. Each is set to the interval divided by
     * 1000 and lowered by one on each timer tick.
     */
    private int valueCountDownBtnSmallBanner = 0;
    private int valueCountDownBtnLargeBanner = 0;

    /**
     * Index i holds the URL that loadVideo plays for serverNum i + 1.
     */
    private ArrayList<String> tempVideoUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title request must come before setContentView. The catch lets setup continue if
        // the window rejects it.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception err) {
            err.printStackTrace();
        }

        setContentView(R.layout.activity_video);

        context = this;
        interfaceListener = this;

        // Setup reads the stored data and shows the server dialog before the Wi-Fi check runs, so
        // the warning toast appears over the dialog.
        initRequiredInstances();

        checkWifiStrength();
    }

    private void checkWifiStrength() {
        try {
            // The check only warns: a status of "NONE" or "Poor" raises a long toast, and playback
            // is not blocked. Any exception, such as a null status, is only printed.
            String statusSignal = NetworkState.getWifySignalStatus(context);
            if (statusSignal.equals("NONE") || statusSignal.equals("Poor")) {
                Toast.makeText(context, "! Warning: wifi strength signal: " + statusSignal, Toast.LENGTH_LONG).show();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void initRequiredInstances() {
        //************************* video web view ************************************************
        animeVideoWebView = (WebView) findViewById(R.id.webVideoView);

        //************************* ad button *****************************************************
        hideAddButton = (Button) findViewById(R.id.button_VideoA_HideAdd);
        closeLargeAdButton = (Button) findViewById(R.id.button_BannerLargeClose);
        // Both ad buttons start disabled and invisible. The mode timers and makeVideoAdBanner
        // reveal and enable them later.
        hideAddButton.setEnabled(false);
        closeLargeAdButton.setEnabled(false);
        hideAddButton.setVisibility(View.INVISIBLE);
        closeLargeAdButton.setVisibility(View.INVISIBLE);

        //************************* next work for controlling ad and videos ***********************
        adViewOnVideoControl = new AdViewOnVideoControl();
        videoEpisodeModel = new AnimeEpisode();


        if (context != null) {
            try {
                // With nothing stored, the default "" reaches Gson, which returns null for empty
                // input.
                String jsonEpisodeVideoModel = SPManager.readString(context, "anime_episode_to_watch_model", "");
                videoEpisodeModel = new Gson().fromJson(jsonEpisodeVideoModel, AnimeEpisode.class);

                // The flag alone does not stop this block. With a null model the URL reads below
                // throw, and the catch branch takes over.
                if (videoEpisodeModel == null) {
                    errorHappened = true;
                }

                //************************* adview control settings  *********************************

                String jsonAdViewOnVideoControl = SPManager.readString(context, "adview_control_videoactivity", "");
                // A TypeToken is needed so Gson builds a list of AdViewOnVideoControl rather than
                // raw maps. Only the first element of that list is used.
                Type listType = new TypeToken<ArrayList<AdViewOnVideoControl>>() {
                }.getType();
                ArrayList<AdViewOnVideoControl> videoControls = new Gson().<ArrayList<AdViewOnVideoControl>>fromJson(jsonAdViewOnVideoControl, listType);
                adViewOnVideoControl = videoControls.get(0);

                // A missing device type falls back to "phone".
                deviceIs = SPManager.readString(context, "app_device_model", "");

                if (deviceIs == null || deviceIs.isEmpty()) {
                    deviceIs = "phone";
                }

                // Only "phone", "tablet" and "big_tablet" pick a mode key. Any other value leaves
                // the "easy" default.
                if (deviceIs.equals("phone")) {
                    videoControlMode = SPManager.readString(context, "phone_video_ad_mode", "");
                }

                // "big_tablet" reads the tablet mode, but createAdViewByMode only picks stored
                // intervals for "phone" and "tablet", so big_tablet runs on the built-in defaults.
                if (deviceIs.equals("tablet") || deviceIs.equals("big_tablet")) {
                    videoControlMode = SPManager.readString(context, "tablet_video_ad_mode", "");
                }

                // The order here fixes the server numbers: getVideoUrl2 is server 1 and
                // getVideoUrl6 is server 5, matching loadVideo.
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl2());
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl3());
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl4());
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl5());
                tempVideoUrls.add(videoEpisodeModel.getVideoUrl6());

                // The dialog is created only on this success path. After a failure videoDialog
                // stays null until onBackPressed builds one.
                videoDialog = new VideoDialog(context, tempVideoUrls, interfaceListener);
                videoDialog.show();
            } catch (Exception err) {
                // Any failure above resets to a blank episode, phone and easy mode, fills the
                // timing object with fixed values and shows the error toast. No dialog is shown on
                // this path.
                videoEpisodeModel = new AnimeEpisode();
                errorHappened = true;
                deviceIs = "phone";
                videoControlMode = "easy";
                setupVideoControlObjectIfError();
                errorMessage();
                err.printStackTrace();
            }
        }
    }

    /**
     * Fills both the phone (P) and tablet (T) interval fields that createAdViewByMode reads, so
     * the ad cycle has values even when the stored settings could not be parsed.
     */
    private void setupVideoControlObjectIfError() {

        Toast.makeText(context, "!!!", Toast.LENGTH_SHORT).show();

        adViewOnVideoControl.setTimeInterval_P_Disable_CloseAd_Btn(5);
        adViewOnVideoControl.setTimeInterval_P_Disable_CloseAd_Btn_LargeAd(10);
        adViewOnVideoControl.setTimeInterval_P_inMinutes(5);

        adViewOnVideoControl.setTimeInterval_T_Disable_CloseAd_Btn(10);
        adViewOnVideoControl.setTimeInterval_T_Disable_CloseAd_Btn_LargeAd(10);
        adViewOnVideoControl.setTimeInterval_T_inMinutes(5);
    }

    private void errorMessage() {
        if (context != null && errorHappened)
            Toast.makeText(context, "Error happened, try again.", Toast.LENGTH_LONG).show();
    }

    /**
     * Maps serverNum 1 to 5 onto getVideoUrl2 to getVideoUrl6. Any other number leaves the URL
     * empty, so the method returns without touching the WebView.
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

        // A missing or empty URL for that server returns here, so the page already loaded stays as
        // it is.
        if (videoUrl == null || videoUrl.isEmpty()) {
            return;
        }

        // A plain http scheme is replaced, so "http://host/x" becomes "https://host/x".
        if (!videoUrl.startsWith("https:")) {
            videoUrl = "https:" + (videoUrl.startsWith("http:") ? videoUrl.substring(5) : videoUrl);
        }

        try {
            // Each call sets a fresh MyWebViewClient, so page navigation is handled by that class
            // rather than by an external browser.
            animeVideoWebView.setWebViewClient(new MyWebViewClient());
            Uri uri = Uri.parse(videoUrl);

            final WebSettings webSettings = animeVideoWebView.getSettings();
            // JavaScript is turned on for the player page, but the next settings stop its scripts
            // from opening new windows automatically.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUserAgentString("Mozilla/5.0 (Windows Phone 10.0; Android 4.2.1; DEVICE INFO) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Mobile Safari/537.36 Edge/12.<OS Build #>");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

            try {
                // History is cleared before the new load, so switching servers starts from a fresh
                // history. A failure here is only printed.
                animeVideoWebView.clearHistory();
            } catch (Exception err) {
                err.printStackTrace();
            }

            animeVideoWebView.loadUrl(videoUrl);

            // Tapping the video resets the back-press count, so two back presses must follow each
            // other with no tap between them.
            animeVideoWebView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countBackTime = 0;
                }
            });

        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * Each call initializes MobileAds again, looks up the chosen banner view, makes it visible and
     * loads a new request into it. largeBanner selects the large or the small slot.
     */
    private void makeVideoAdBanner(final boolean largeBanner) {
        try {
            if (largeBanner) {
                MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
                adView_ActivitiVideo_LARGE_BANNER = (AdView) findViewById(R.id.adView_ActivitiVideo_LARGE_BANNER);
                // Closing only hides the banner, so the same view can load the next ad.
                adView_ActivitiVideo_LARGE_BANNER.setVisibility(View.VISIBLE);
                AdRequest ad = new AdRequest.Builder().build();
                adView_ActivitiVideo_LARGE_BANNER.loadAd(ad);
            } else {
                MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
                adView_ActivitiVideo_BANNER = (AdView) findViewById(R.id.adView_ActivitiVideo_BANNER);
                // Closing only hides the banner, so the same view can load the next ad.
                adView_ActivitiVideo_BANNER.setVisibility(View.VISIBLE);
                AdRequest ad = new AdRequest.Builder().build();
                adView_ActivitiVideo_BANNER.loadAd(ad);
                // Showing the small banner also reveals its hide button. Whether that button is
                // enabled is left to the mode timers.
                hideAddButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * Builds and starts the timers for the current videoControlMode. The show timer waits the
     * configured interval and then shows the small banner. Medium and hard mode follow it with a
     * countdown that keeps the hide button disabled. Hard mode also shows the large banner at once
     * with its own close countdown. Any other mode value starts nothing.
     */
    private void createAdViewByMode() {

        if (videoControlMode.equals("easy")) {
            // Button changes are posted to the main looper, because this method also runs from
            // timer and dialog callbacks.
            Handler handlerMain = new Handler(Looper.getMainLooper());
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideAddButton.setEnabled(false);
                        hideAddButton.setVisibility(View.INVISIBLE);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });


            // The default stays only when the device is neither "phone" nor "tablet", such as
            // "big_tablet". The stored interval is passed to CountDownTimer unchanged, as
            // milliseconds.
            int millisInFuture = 300000; // default 5 minutes
            if (deviceIs.equals("phone")) {
                millisInFuture = adViewOnVideoControl.getTimeInterval_P_inMinutes();
            }

            if (deviceIs.equals("tablet")) {
                millisInFuture = adViewOnVideoControl.getTimeInterval_T_inMinutes();
            }

            // onTick is empty because only the end of the wait matters here.
            countDownTimerShowAdView = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownTimerShowAdView = null;

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                makeVideoAdBanner(false);

                                // videoControlMode does not change after setup, so inside the easy
                                // branch only this case runs, and the hide button is usable as
                                // soon as the banner shows.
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

                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }
            };

            countDownTimerShowAdView.start();

        } else if (videoControlMode.equals("medium")) {

            Handler handlerMain = new Handler(Looper.getMainLooper());
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideAddButton.setEnabled(false);
                        hideAddButton.setVisibility(View.INVISIBLE);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });

            // Both defaults apply unless the device is "phone" or "tablet".
            int millisInFutureBtnClose = 300000;    //5 minutes
            int millisInFuture = 300000;    //5 minutes

            if (deviceIs.equals("phone")) {
                millisInFutureBtnClose = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn();
                // Example: a stored 10000 ms gives a 10000 ms timer and a starting label of 10.
                valueCountDownBtnSmallBanner = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn() / 1000;

                millisInFuture = adViewOnVideoControl.getTimeInterval_P_inMinutes();
            }

            if (deviceIs.equals("tablet")) {
                millisInFutureBtnClose = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn();
                valueCountDownBtnSmallBanner = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn() / 1000;

                millisInFuture = adViewOnVideoControl.getTimeInterval_T_inMinutes();
            }

            // Built here but not started. The show timer's onFinish starts it once the banner is
            // visible.
            countDownButtonTimerHideAdView = new CountDownTimer(millisInFutureBtnClose, 1000) {
                @Override
                public void onTick(long l) {

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The label drops by one on each tick, so the user sees the
                                // seconds left before the hide button unlocks.
                                valueCountDownBtnSmallBanner = valueCountDownBtnSmallBanner - 1;
                                String temp = String.valueOf(valueCountDownBtnSmallBanner);
                                hideAddButton.setText(temp);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownButtonTimerHideAdView = null;

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //enable this button
                                hideAddButton.setEnabled(true);
                                // The countdown text is cleared once the button is usable.
                                hideAddButton.setText("");
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });

                }
            };

            // Waits the configured interval before showing the small banner. hideAdd calls this
            // method again, so each dismissal waits the full interval once more.
            countDownTimerShowAdView = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long l) { }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownTimerShowAdView = null;

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                makeVideoAdBanner(false);

                                if (videoControlMode.equals("easy")) {
                                    hideAddButton.setEnabled(true);
                                }

                                if (videoControlMode.equals("medium")) {
                                    // The banner has made the hide button visible while it is
                                    // still disabled from the start of this method. This countdown
                                    // unlocks it.
                                    countDownButtonTimerHideAdView.start();
                                }

                                if (videoControlMode.equals("hard")) {
                                    hideAddButton.setVisibility(View.VISIBLE);
                                    countDownButtonTimerHideAdView.start();
                                }

                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });

                }
            };

            countDownTimerShowAdView.start();
        }
        else if (videoControlMode.equals("hard")) {

            Handler handlerMain = new Handler(Looper.getMainLooper());
            handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideAddButton.setEnabled(false);
                        hideAddButton.setVisibility(View.INVISIBLE);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });

            // In hard mode both button delays default to 5000 ms when the device is neither
            // "phone" nor "tablet".
            int millisInFutureBtnLargeClose = 5000;    //default value 5000
            int millisInFutureBtnClose = 5000;
            int millisInFuture = 300000;    //5 minutes

            if (deviceIs.equals("phone")) {
                millisInFutureBtnLargeClose = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn_LargeAd();
                // Example: a stored 8000 ms makes the close button count 8, 7 and so on before it
                // unlocks.
                valueCountDownBtnLargeBanner = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn_LargeAd() / 1000;

                millisInFutureBtnClose = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn();
                valueCountDownBtnSmallBanner = adViewOnVideoControl.getTimeInterval_P_Disable_CloseAd_Btn() / 1000;

                millisInFuture = adViewOnVideoControl.getTimeInterval_P_inMinutes();
            }

            if (deviceIs.equals("tablet")) {
                millisInFutureBtnLargeClose = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn_LargeAd();
                valueCountDownBtnLargeBanner = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn_LargeAd() / 1000;

                millisInFutureBtnClose = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn();
                valueCountDownBtnSmallBanner = adViewOnVideoControl.getTimeInterval_T_Disable_CloseAd_Btn() / 1000;

                millisInFuture = adViewOnVideoControl.getTimeInterval_T_inMinutes();
            }

            // Keeps the large banner's close button disabled. Each tick updates its label in the
            // form "Close 7".
            countDownButtonTimerCloseAdViewLarge = new CountDownTimer(millisInFutureBtnLargeClose, 1000) {
                @Override
                public void onTick(long l) {

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                valueCountDownBtnLargeBanner = valueCountDownBtnLargeBanner - 1;
                                String temp = String.valueOf(valueCountDownBtnLargeBanner);
                                closeLargeAdButton.setText("Close " + temp);

                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownButtonTimerCloseAdViewLarge = null;

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                closeLargeAdButton.setEnabled(true);
                                closeLargeAdButton.setText("");
                                // Marks the large banner as shown for this video, so later hideAdd
                                // cycles do not load it again.
                                largeBannerAlreadyLoaded = true;
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });

                }
            };

            // Same role as in medium mode: started only when the show timer finishes, and it
            // unlocks the hide button when it ends.
            countDownButtonTimerHideAdView = new CountDownTimer(millisInFutureBtnClose, 1000) {
                @Override
                public void onTick(long l) {

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                valueCountDownBtnSmallBanner = valueCountDownBtnSmallBanner - 1;
                                String temp = String.valueOf(valueCountDownBtnSmallBanner);
                                hideAddButton.setText(temp);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });

                }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownButtonTimerHideAdView = null;

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //enable this button
                                hideAddButton.setEnabled(true);
                                hideAddButton.setText("");
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });

                }
            };

            // Built in hard mode alongside the two button timers, and started right below.
            countDownTimerShowAdView = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long l) { }

                @Override
                public void onFinish() {
                    // A finished timer is not started again when the timers resume.
                    countDownTimerShowAdView = null;

                    Handler handlerMain = new Handler(Looper.getMainLooper());
                    handlerMain.post(new Runnable() {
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
                                    // The button is made visible again before its countdown
                                    // starts, so the locked countdown shows over the new banner.
                                    hideAddButton.setVisibility(View.VISIBLE);
                                    countDownButtonTimerHideAdView.start();
                                }

                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });

                }
            };

            countDownTimerShowAdView.start();

            // The large banner appears right away, but only once per watchVideo call, because the
            // close countdown sets the flag when it ends.
            if (largeBannerAlreadyLoaded == false) {
                Handler handlerMain2 = new Handler(Looper.getMainLooper());
                handlerMain2.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            makeVideoAdBanner(true);
                            closeLargeAdButton.setVisibility(View.VISIBLE);
                            // The close button is visible but stays disabled until this countdown
                            // finishes.
                            countDownButtonTimerCloseAdViewLarge.start();

                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                });
            }

        }

    }


    /**
     * Click handler for the small banner's hide button. It hides the banner and button and then
     * runs createAdViewByMode again, so the next banner follows after the full show interval.
     */
    public void hideAdd(View view) {

        try {
            adView_ActivitiVideo_BANNER.setVisibility(View.GONE);
            hideAddButton.setVisibility(View.INVISIBLE);

            // Only the references are dropped here. createAdViewByMode assigns new timers before
            // anything starts them.
            countDownButtonTimerHideAdView = null;
            countDownButtonTimerCloseAdViewLarge = null;
            countDownButtonTimerHideAdView = null;

            createAdViewByMode();

        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * Click handler for the large close button. The button is hidden outside the try, so it goes
     * away even if hiding the banner throws.
     */
    public void removeLargeAd(View view) {

        try {
            // The close button is enabled only after the large countdown has set
            // largeBannerAlreadyLoaded, so this banner does not return for the rest of the current
            // video.
            adView_ActivitiVideo_LARGE_BANNER.setVisibility(View.GONE);
        } catch (Exception err) {
            err.printStackTrace();
        }
        closeLargeAdButton.setVisibility(View.GONE);
    }


    /**
     * Cancels and clears the timers, destroys the banners, drops the button references and
     * destroys the WebView. exitFromVideoActivity calls it before finish, and onDestroy then skips
     * whatever is already null.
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

            // The large close timer and the large banner are only created in hard mode, so only
            // that mode releases them here.
            if (videoControlMode.equals("hard")) {

                if (countDownButtonTimerCloseAdViewLarge != null) {
                    countDownButtonTimerCloseAdViewLarge.cancel();
                }
                countDownButtonTimerCloseAdViewLarge = null;

                if (adView_ActivitiVideo_LARGE_BANNER != null)
                    adView_ActivitiVideo_LARGE_BANNER.destroy();
            }

            if (adView_ActivitiVideo_BANNER != null)
                adView_ActivitiVideo_BANNER.destroy();

            // Runnables posted earlier that still run will meet null buttons. Each one wraps its
            // work in its own try/catch.
            hideAddButton = null;
            closeLargeAdButton = null;


            destroyWebViewVideo();

        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * super is never called, so the back key never closes the activity. Leaving goes through the
     * dialog's exitFromVideoActivity.
     */
    @Override
    public void onBackPressed() {

        countBackTime++;

        // Example: press, press gives a count of 2 and reopens the dialog, while press, tap on the
        // video, press starts the count over.
        if (countBackTime == 2) {

            if (videoDialog != null) {
                videoDialog.show();


                // Timers and ads pause while the dialog is open. The dialog's resumeTimers call
                // restarts them.
                pauseAllTimersAds();

            } else {
                // With no dialog yet, this press only creates one without showing it. The next
                // double press shows it.
                videoDialog = new VideoDialog(context, tempVideoUrls, interfaceListener);
            }
            countBackTime = 0;
        }

    }


    /**
     * Cancels the timers but keeps their references, so resumeAllTIjmersAds can start them again.
     * It also pauses both banner views.
     */
    private void pauseAllTimersAds() {

        Handler handlerMain = new Handler(Looper.getMainLooper());
        handlerMain.post(new Runnable() {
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

                    if (adView_ActivitiVideo_BANNER != null)
                        adView_ActivitiVideo_BANNER.pause();


                    if (adView_ActivitiVideo_LARGE_BANNER != null)
                        adView_ActivitiVideo_LARGE_BANNER.pause();


                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });
    }

    /**
     * Restarts every non-null timer from its full length; a timer that finished is null by then.
     * Counters shown on the buttons are not reset here.
     */
    private void resumeAllTIjmersAds() {

        Handler handlerMain = new Handler(Looper.getMainLooper());
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (countDownTimerShowAdView != null) {
                        countDownTimerShowAdView.start();
                    }

                    if (countDownButtonTimerCloseAdViewLarge != null) {
                        countDownButtonTimerCloseAdViewLarge.start();
                    }

                    if (countDownButtonTimerHideAdView != null) {
                        countDownButtonTimerHideAdView.start();
                    }

                    // Banner views paused in pauseAllTimersAds are resumed alongside the timers.
                    if (adView_ActivitiVideo_BANNER != null)
                        adView_ActivitiVideo_BANNER.resume();

                    if (adView_ActivitiVideo_LARGE_BANNER != null)
                        adView_ActivitiVideo_LARGE_BANNER.resume();

                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });
    }


    /**
     * Called by the dialog with the chosen server number, 1 to 5.
     */
    @Override
    public void watchVideo(int serverNum) {
        // The flag is read fresh on each call, so a value saved while the rewarded-video screen
        // was open takes effect on the next server choice.
        userWatchedAdVideoPremium = SPManager.readBool(context, "userWatchedAdVideoPremium",false);

        if (userWatchedAdVideoPremium == false) {
            // Old banners are hidden and the pending show timer is cancelled, so a new video
            // starts a fresh ad cycle instead of overlapping the previous one.
            destroyAds();

            try {
                if (countDownTimerShowAdView != null) {
                    countDownTimerShowAdView.cancel();
                    countDownTimerShowAdView = null;
                }
            } catch (Exception err) {
                err.printStackTrace();
            }

            // Clearing the flag lets hard mode show the large banner again for this video.
            largeBannerAlreadyLoaded = false;
            // load the video then create the ad
            loadVideo(serverNum);
            createAdViewByMode();
        } else {
            // Rewarded path: both ad buttons are hidden, existing ads are hidden and no ad
            // timers are built.
            if (countDownTimerShowAdView != null) {
                countDownTimerShowAdView.cancel();
                countDownTimerShowAdView = null;
            }

            closeLargeAdButton.setVisibility(View.GONE);
            hideAddButton.setVisibility(View.GONE);
            destroyAds();
            loadVideo(serverNum);
        }

    }


    @Override
    public void watchRewardedVideo() {
        // Opens the rewarded-ad screen. When this activity returns to the foreground, onResume
        // shows the dialog again.
        Intent rewardVideoIntent = new Intent(context,RewardedVideoAdActivity.class);
        startActivity(rewardVideoIntent);
    }

    @Override
    public void exitFromVideoActivity() {
        // Clears the rewarded flag so the next session starts on the ad path.
        SPManager.saveBool(context,"userWatchedAdVideoPremium",false);
        // Resources are released before finish. onDestroy later skips whatever garbageObjects
        // already set to null.
        garbageObjects();
        finish();
    }


    /**
     * Called by the dialog when it closes without a new choice, undoing the pause done by
     * onBackPressed.
     */
    @Override
    public void resumeTimers() {
        resumeAllTIjmersAds();
    }

    /**
     * Only hides both banners, without destroying them. makeVideoAdBanner makes them visible again
     * on the next load.
     */
    private void destroyAds() {
        try {

            if (adView_ActivitiVideo_BANNER != null)
                adView_ActivitiVideo_BANNER.setVisibility(View.GONE);


            if (adView_ActivitiVideo_LARGE_BANNER != null)
                adView_ActivitiVideo_LARGE_BANNER.setVisibility(View.GONE);

        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * Whenever the activity comes back with the dialog hidden, the dialog is shown again. On the
     * first resume after onCreate it is already showing, so it is not shown twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoDialog != null && videoDialog.isShowing() == false) {
            videoDialog.show();
        }

    }


    @Override
    public void onDestroy() {
        // Timers, ads and the WebView are released before super.onDestroy. garbageObjects may
        // already have released some of them.
        if (countDownTimerShowAdView != null)
            countDownTimerShowAdView.cancel();
        if (countDownButtonTimerHideAdView != null)
            countDownButtonTimerHideAdView.cancel();
        if (countDownButtonTimerCloseAdViewLarge != null)
            countDownButtonTimerCloseAdViewLarge.cancel();
        if (adView_ActivitiVideo_BANNER != null)
            adView_ActivitiVideo_BANNER.destroy();

        if (adView_ActivitiVideo_LARGE_BANNER != null)
            adView_ActivitiVideo_LARGE_BANNER.destroy();

        destroyWebViewVideo();

        super.onDestroy();
    }

    /**
     * The field is set to null after destroy, so the second call from garbageObjects and onDestroy
     * does nothing.
     */
    private void destroyWebViewVideo() {
        try {
            if (animeVideoWebView != null) {
                animeVideoWebView.destroy();
                animeVideoWebView = null;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
