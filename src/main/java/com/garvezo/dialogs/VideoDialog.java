/*
 * Shows a dialog that cannot be cancelled, offering up to five video sources plus rewarded-video,
 * close and exit buttons, and reports the user's choice to an I_Video_Activity listener. The
 * constructor inflates the layout, binds the buttons in init, labels the five source buttons from
 * the first five URLs by keyword matching in domenMatched, and then wires the click handlers.
 * Every handler calls exactly one listener method and then dismisses the dialog. The Close
 * button's enabled state and the rewarded-click count are shared between handlers, so the order of
 * clicks across repeated showings of the same instance matters.
 */
package com.garvezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garvezo.R;
import com.garvezo.interfaces.I_Video_Activity;
import com.garvezo.utility.SPManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The rewarded-video limit only holds across showings when the caller reuses one instance, because
 * the click count lives in the instance and resets with each new one.
 */
public class VideoDialog extends Dialog {

    private Button btn_Server1, btn_Server2, btn_Server3, btn_Server4, btn_Server5, btn_Close, btn_Exit, btn_RewardedVideo;
    private ArrayList<String> videoEpisodesUrls;
    /**
     * Context handed to SPManager when the rewarded-video total is read and saved.
     */
    private Context app_context;
    /**
     * Receives every button's outcome; it must be non-null, since each click handler calls it
     * without a check.
     */
    private I_Video_Activity videoActivityDispacher;
    /**
     * Rewarded-video clicks on this instance only; unlike the total saved through SPManager it
     * starts at zero for each new dialog, and reaching 2 disables the rewarded button.
     */
    private int countRewardVideoCLick = 0;



    /**
     * videoUrls must hold at least five entries, none null; indexes 0 to 4 map to server buttons 1
     * to 5, and a shorter list throws IndexOutOfBoundsException while the buttons are being
     * labelled.
     */
    public VideoDialog(@NonNull Context context, ArrayList<String> videoUrls, I_Video_Activity interfaceListener) {
        super(context);
        videoEpisodesUrls = new ArrayList<>();
        app_context = context;
        videoActivityDispacher = interfaceListener;
        // A window feature must be requested before content is set, otherwise Android throws, so
        // this call comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.dialog_video_sources);
        // With cancel disabled, Back and outside touches do nothing, so the dialog only closes
        // through one of its buttons.
        this.setCancelable(false);
        countRewardVideoCLick = 0;
        // init needs the inflated layout, and both the labelling and the listener wiring use the
        // buttons it finds, so this order cannot change.
        init();
        setButtonsNames(videoUrls);

        eventListeners();
    }

    /**
     * Looks up all eight buttons in the dialog layout; an id absent from the layout leaves its
     * field null, and the later setText or setOnClickListener call on it fails.
     */
    private void init(){
        btn_Server1 = findViewById(R.id.buttonServer1);
        btn_Server2 = findViewById(R.id.buttonServer2);
        btn_Server3 = findViewById(R.id.buttonServer3);
        btn_Server4 = findViewById(R.id.buttonServer4);
        btn_Server5 = findViewById(R.id.buttonServer5);
        btn_RewardedVideo = findViewById(R.id.button_D_V_RewardedVideo);
        btn_Close = findViewById(R.id.button_D_V_Close);
        btn_Exit = findViewById(R.id.button_D_V_Exit);
    }

    /**
     * Each of the five blocks labels one server button. An empty URL gives "empty"; otherwise the
     * first of seven host keywords found in the URL, tried in a fixed order, names the button. A
     * non-empty URL that contains none of the keywords leaves the button with its text from the
     * layout. For example, a URL containing "MP4Upload" in mixed case still matches the last
     * keyword, because matching ignores case.
     */
    private void setButtonsNames(ArrayList<String> videoUrls){
        //vidstreaming, streamango, estream, oload, openload, thevideo, mp4upload
        if (!videoUrls.get(0).isEmpty()){
            // Only the first matching keyword is used, so a URL that contains two keywords is
            // labelled by whichever comes earlier in this chain.
            if (domenMatched( videoUrls.get(0), "vidstreaming")){
                btn_Server1.setText("server vidstreaming");
            } else if (domenMatched( videoUrls.get(0), "streamango")){
                btn_Server1.setText("server streamango");
            } else if (domenMatched( videoUrls.get(0), "estream")){
                btn_Server1.setText("server estream");
            } else if (domenMatched( videoUrls.get(0), "oload")){
                btn_Server1.setText("server oload");
            } else if (domenMatched( videoUrls.get(0), "openload")){
                btn_Server1.setText("server openload");
            } else if (domenMatched( videoUrls.get(0), "thevideo")){
                btn_Server1.setText("server thevideo");
            } else if (domenMatched( videoUrls.get(0), "mp4upload")){
                btn_Server1.setText("server mp4upload");
            }
        } else {
            btn_Server1.setText("empty");
        }


        if (!videoUrls.get(1).isEmpty()){
            if (domenMatched( videoUrls.get(1), "vidstreaming")){
                btn_Server2.setText("server vidstreaming");
            } else if (domenMatched( videoUrls.get(1), "streamango")){
                btn_Server2.setText("server streamango");
            } else if (domenMatched( videoUrls.get(1), "estream")){
                btn_Server2.setText("server estream");
            } else if (domenMatched( videoUrls.get(1), "oload")){
                btn_Server2.setText("server oload");
            } else if (domenMatched( videoUrls.get(1), "openload")){
                btn_Server2.setText("server openload");
            } else if (domenMatched( videoUrls.get(1), "thevideo")){
                btn_Server2.setText("server thevideo");
            } else if (domenMatched( videoUrls.get(1), "mp4upload")){
                btn_Server2.setText("server mp4upload");
            }
        } else {
            btn_Server2.setText("empty");
        }

        if (!videoUrls.get(2).isEmpty()){
            if (domenMatched( videoUrls.get(2), "vidstreaming")){
                btn_Server3.setText("server vidstreaming");
            } else if (domenMatched( videoUrls.get(2), "streamango")){
                btn_Server3.setText("server streamango");
            } else if (domenMatched( videoUrls.get(2), "estream")){
                btn_Server3.setText("server estream");
            } else if (domenMatched( videoUrls.get(2), "oload")){
                btn_Server3.setText("server oload");
            } else if (domenMatched( videoUrls.get(2), "openload")){
                btn_Server3.setText("server openload");
            } else if (domenMatched( videoUrls.get(2), "thevideo")){
                btn_Server3.setText("server thevideo");
            } else if (domenMatched( videoUrls.get(2), "mp4upload")){
                btn_Server3.setText("server mp4upload");
            }
        } else {
            btn_Server3.setText("empty");
        }

        if (!videoUrls.get(3).isEmpty()){
            if (domenMatched( videoUrls.get(3), "vidstreaming")){
                btn_Server4.setText("server vidstreaming");
            } else if (domenMatched( videoUrls.get(3), "streamango")){
                btn_Server4.setText("server streamango");
            } else if (domenMatched( videoUrls.get(3), "estream")){
                btn_Server4.setText("server estream");
            } else if (domenMatched( videoUrls.get(3), "oload")){
                btn_Server4.setText("server oload");
            }  else if (domenMatched( videoUrls.get(3), "openload")){
                btn_Server4.setText("server openload");
            } else if (domenMatched( videoUrls.get(3), "thevideo")){
                btn_Server4.setText("server thevideo");
            } else if (domenMatched( videoUrls.get(3), "mp4upload")){
                btn_Server4.setText("server mp4upload");
            }
        } else {
            btn_Server4.setText("empty");
        }

        if (!videoUrls.get(4).isEmpty()){
            if (domenMatched( videoUrls.get(4), "vidstreaming")){
                btn_Server5.setText("server vidstreaming");
            } else if (domenMatched( videoUrls.get(4), "streamango")){
                btn_Server5.setText("server streamango");
            } else if (domenMatched( videoUrls.get(4), "estream")){
                btn_Server5.setText("server estream");
            } else if (domenMatched( videoUrls.get(4), "oload")){
                btn_Server5.setText("server oload");
            } else if (domenMatched( videoUrls.get(4), "openload")){
                btn_Server5.setText("server openload");
            } else if (domenMatched( videoUrls.get(4), "thevideo")){
                btn_Server5.setText("server thevideo");
            } else if (domenMatched( videoUrls.get(4), "mp4upload")){
                btn_Server5.setText("server mp4upload");
            }
        } else {
            btn_Server5.setText("empty");
        }
    }


    /**
     * Returns true when domain occurs anywhere in videoUrl, ignoring case. matches() must cover
     * the whole string, so the keyword is wrapped in ".*" on both sides; for example,
     * "x.ESTREAM.y" matches ".*estream.*".
     */
    private boolean domenMatched(String videoUrl, String domain) {
        boolean isMatched;
        try {
            // domain is inserted as regex text without quoting, so any metacharacters in it act as
            // pattern syntax; the seven keywords passed above contain none.
            Pattern pattern = Pattern.compile(".*"+domain+".*", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(videoUrl);
            isMatched = matcher.matches();
        } catch (PatternSyntaxException exception) {
            exception.printStackTrace();
            // A keyword that is not a valid pattern counts as no match, so the caller moves on to
            // the next keyword.
            isMatched = false;
        }

        return isMatched;
    }


    /**
     * Each server handler passes the 1-based number of its own button, re-enables Close, then
     * dismisses.
     */
    private void eventListeners(){
        btn_Server1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enables Close, which a rewarded-video click may have disabled on an earlier
                // showing of this instance.
                btn_Close.setEnabled(true);
                // send event back to video activity ToT
                videoActivityDispacher.watchVideo(1);
                dismiss();
            }
        });

        btn_Server2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Close.setEnabled(true);
                // send event back to video activity ToT
                videoActivityDispacher.watchVideo(2);
                dismiss();
            }
        });

        btn_Server3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Close.setEnabled(true);
                // send event back to video activity ToT
                videoActivityDispacher.watchVideo(3);
                dismiss();
            }
        });

        btn_Server4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Close.setEnabled(true);
                // send event back to video activity ToT
                videoActivityDispacher.watchVideo(4);
                dismiss();
            }
        });

        btn_Server5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Close.setEnabled(true);
                // send event back to video activity ToT
                videoActivityDispacher.watchVideo(5);
                dismiss();
            }
        });

        btn_RewardedVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close stays disabled when this instance is shown again, until one of the server
                // buttons is clicked.
                btn_Close.setEnabled(false);
                // save how much times user dlicked on RewVideo
                int rewVideoClicked = SPManager.readInt(app_context, "how_much_times_user_clicked_rewvideo", 0);
                SPManager.saveInt(app_context, "how_much_times_user_clicked_rewvideo", ++rewVideoClicked);

                //disable rewVideo button after 2 times click on it
                ++countRewardVideoCLick;
                // The limit is checked with == after the increment: the first click gives 1 and
                // keeps the button enabled, the second gives 2 and disables it for later showings
                // of this instance.
                if (countRewardVideoCLick == 2) btn_RewardedVideo.setEnabled(false);

                videoActivityDispacher.watchRewardedVideo();
                dismiss();
            }
        });

        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close hands control back to the activity through resumeTimers without choosing a
                // source.
                videoActivityDispacher.resumeTimers();
                dismiss();
            }
        });

        btn_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close video activity
                videoActivityDispacher.exitFromVideoActivity();
                dismiss();
            }
        });

    }
}
