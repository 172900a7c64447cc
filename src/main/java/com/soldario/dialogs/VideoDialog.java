/*
 * Shows a non-cancelable choice of up to five video sources, plus rewarded-video, close and exit
 * buttons, and forwards each choice to the I_Video_Activity listener. The constructor first
 * inflates the layout and looks up the buttons. It then labels the five source buttons from the
 * first five URL entries and wires the click handlers. That order matters because labelling and
 * listeners use the button fields that init fills. Every button handler calls the listener and
 * then dismisses the dialog, so the caller decides what follows. The rewarded button also counts
 * clicks, both in this instance and in a stored total.
 */
package com.soldario.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.soldario.R;
import com.soldario.interfaces.I_Video_Activity;
import com.soldario.utility.SPManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VideoDialog extends Dialog {

    /**
     * Kept for the stored-counter reads and writes in the rewarded-video handler.
     */
    private Context app_context;
    private I_Video_Activity videoActivityDispacher;
    /**
     * Counts rewarded clicks on this dialog instance only. Each click also dismisses the dialog,
     * so the limit of two is reached only if the same instance is shown again.
     */
    private int countRewardVideoCLick = 0;

    private Button btn_Server1, btn_Server2, btn_Server3, btn_Server4, btn_Server5, btn_RewardedVideo, btn_Close, btn_Exit;

    private ArrayList<String> videoEpisodesUrls = new ArrayList<>();

    /**
     * videoUrls must hold at least five non-null strings, because setButtonsNames reads indices 0
     * to 4 with no size check.
     */
    public VideoDialog(@NonNull Context context, ArrayList<String> videoUrls, I_Video_Activity interfaceListener) {
        super(context);
        this.app_context = context;
        this.videoActivityDispacher = interfaceListener;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_sources);
        // The back key and outside taps do not close the dialog, so the buttons are the only way
        // out.
        setCancelable(false);

        countRewardVideoCLick = 0;

        //init
        init();

        //fill from video list buttons
        setButtonsNames(videoUrls);

        //listeners
        eventListeners();
    }

    private void init(){
        btn_Server1 = (Button) findViewById(R.id.buttonServer1);
        btn_Server2 = (Button) findViewById(R.id.buttonServer2);
        btn_Server3 = (Button) findViewById(R.id.buttonServer3);
        btn_Server4 = (Button) findViewById(R.id.buttonServer4);
        btn_Server5 = (Button) findViewById(R.id.buttonServer5);
        btn_RewardedVideo = (Button) findViewById(R.id.button_D_V_RewardedVideo);
        btn_Close = (Button) findViewById(R.id.button_D_V_Close);
        btn_Exit = (Button) findViewById(R.id.button_D_V_Exit);
    }

    /**
     * For each of the five slots, an empty URL shows "empty". Otherwise the first keyword in the
     * listed order that the URL contains names the server: a URL containing both "streamango" and
     * "mp4upload" gets "server streamango". A non-empty URL with none of the keywords leaves the
     * button's layout text unchanged. Button N always reflects videoUrls.get(N-1).
     */
    private void setButtonsNames(ArrayList<String> videoUrls  ){

        //RULE:
        // if source1.vidstreaming --> set btn to name server type
        // if source1.streamango  --> set btn to name server type

        //SERVER 1
        if(!videoUrls.get(0).isEmpty()){
            if(domenMatched(videoUrls.get(0), "vidstreaming")  ){
                btn_Server1.setText("server vidstreaming");
            }else if(domenMatched(videoUrls.get(0), "streamango")){
                btn_Server1.setText("server streamango");
            }else if(domenMatched(videoUrls.get(0), "estream")){
                btn_Server1.setText("server estream");
            }else if(domenMatched(videoUrls.get(0), "oload")){
                btn_Server1.setText("server oload");
            }else if(domenMatched(videoUrls.get(0), "openload")){
                btn_Server1.setText("server openload");
            }else if(domenMatched(videoUrls.get(0), "thevideo")){
                btn_Server1.setText("server thevideo");
            }else if(domenMatched(videoUrls.get(0), "mp4upload")){
                btn_Server1.setText("server mp4upload");
            }
        }else{
            btn_Server1.setText("empty");
        }
        //SERVER 2
        if(!videoUrls.get(1).isEmpty()){
            if(domenMatched(videoUrls.get(1), "vidstreaming")  ){
                btn_Server2.setText("server vidstreaming");
            }else if(domenMatched(videoUrls.get(1), "streamango")){
                btn_Server2.setText("server streamango");
            }else if(domenMatched(videoUrls.get(1), "estream")){
                btn_Server2.setText("server estream");
            }else if(domenMatched(videoUrls.get(1), "oload")){
                btn_Server2.setText("server oload");
            }else if(domenMatched(videoUrls.get(1), "openload")){
                btn_Server2.setText("server openload");
            }else if(domenMatched(videoUrls.get(1), "thevideo")){
                btn_Server2.setText("server thevideo");
            }else if(domenMatched(videoUrls.get(1), "mp4upload")){
                btn_Server2.setText("server mp4upload");
            }
        }else{
            btn_Server2.setText("empty");
        }
        //SERVER 3
        if(!videoUrls.get(2).isEmpty()){
            if(domenMatched(videoUrls.get(2), "vidstreaming")  ){
                btn_Server3.setText("server vidstreaming");
            }else if(domenMatched(videoUrls.get(2), "streamango")){
                btn_Server3.setText("server streamango");
            }else if(domenMatched(videoUrls.get(2), "estream")){
                btn_Server3.setText("server estream");
            }else if(domenMatched(videoUrls.get(2), "oload")){
                btn_Server3.setText("server oload");
            }else if(domenMatched(videoUrls.get(2), "openload")){
                btn_Server3.setText("server openload");
            }else if(domenMatched(videoUrls.get(2), "thevideo")){
                btn_Server3.setText("server thevideo");
            }else if(domenMatched(videoUrls.get(2), "mp4upload")){
                btn_Server3.setText("server mp4upload");
            }
        }else{
            btn_Server3.setText("empty");
        }
        //SERVER 4
        if(!videoUrls.get(3).isEmpty()){
            if(domenMatched(videoUrls.get(3), "vidstreaming")  ){
                btn_Server4.setText("server vidstreaming");
            }else if(domenMatched(videoUrls.get(3), "streamango")){
                btn_Server4.setText("server streamango");
            }else if(domenMatched(videoUrls.get(3), "estream")){
                btn_Server4.setText("server estream");
            }else if(domenMatched(videoUrls.get(3), "oload")){
                btn_Server4.setText("server oload");
            }else if(domenMatched(videoUrls.get(3), "openload")){
                btn_Server4.setText("server openload");
            }else if(domenMatched(videoUrls.get(3), "thevideo")){
                btn_Server4.setText("server thevideo");
            }else if(domenMatched(videoUrls.get(3), "mp4upload")){
                btn_Server4.setText("server mp4upload");
            }
        }else{
            btn_Server4.setText("empty");
        }
        //SERVER 5
        if(!videoUrls.get(4).isEmpty()){
            if(domenMatched(videoUrls.get(4), "vidstreaming")  ){
                btn_Server5.setText("server vidstreaming");
            }else if(domenMatched(videoUrls.get(4), "streamango")){
                btn_Server5.setText("server streamango");
            }else if(domenMatched(videoUrls.get(4), "estream")){
                btn_Server5.setText("server estream");
            }else if(domenMatched(videoUrls.get(4), "oload")){
                btn_Server5.setText("server oload");
            }else if(domenMatched(videoUrls.get(4), "openload")){
                btn_Server5.setText("server openload");
            }else if(domenMatched(videoUrls.get(4), "thevideo")){
                btn_Server5.setText("server thevideo");
            }else if(domenMatched(videoUrls.get(4), "mp4upload")){
                btn_Server5.setText("server mp4upload");
            }
        }else{
            btn_Server5.setText("empty");
        }
    }//set list


    /**
     * Case-insensitive "contains" test. The ".*" on both sides lets matches() succeed when
     * domain appears anywhere, e.g. "xOLOADx" with "oload" gives true. domain is read
     * as regex syntax, so callers pass plain words without metacharacters.
     */
    private boolean domenMatched(String  videoUrl, String  domain) {
        boolean isMatched = false;
        try {
            Pattern pattern = Pattern.compile(".*" + domain + ".*", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(videoUrl);
            isMatched = matcher.matches();
        } catch (PatternSyntaxException e) {
            // On a bad pattern the stack trace is printed and false is returned, so the caller's
            // button keeps its layout text.
            e.printStackTrace();
            // Syntax error in the regular expression
        }
        return  isMatched;
    }





    private void eventListeners(){

        // Server buttons pass 1-based numbers, so button 1 (list index 0) sends watchVideo(1).
        // Each one re-enables Close before handing off, which undoes a previous rewarded-video
        // click.
        btn_Server1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Close.setEnabled(true);
                videoActivityDispacher.watchVideo(1);
                dismiss();
            }
        });
        btn_Server2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Close.setEnabled(true);
                videoActivityDispacher.watchVideo(2);
                dismiss();
            }
        });
        btn_Server3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Close.setEnabled(true);
                videoActivityDispacher.watchVideo(3);
                dismiss();
            }
        });
        btn_Server4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Close.setEnabled(true);
                videoActivityDispacher.watchVideo(4);
                dismiss();
            }
        });
        btn_Server5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Close.setEnabled(true);
                videoActivityDispacher.watchVideo(5);
                dismiss();
            }
        });

        btn_RewardedVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a rewarded click, Close stays disabled and only a server button re-enables
                // it. If this instance is shown again, the user must pick a source, take the
                // rewarded video if still enabled, or exit.
                btn_Close.setEnabled(false);

                //zapisi u bazu za statistiku da je user kliknuo na rew video
                int rewVideoClicked = SPManager.readInt(app_context, "how_much_times_user_clicked_rewvideo", 0);
                SPManager.saveInt(app_context, "how_much_times_user_clicked_rewvideo", rewVideoClicked+1);


                countRewardVideoCLick++;

                // max 2 click 
                if(countRewardVideoCLick == 2){
                    btn_RewardedVideo.setEnabled(false);
                }

                videoActivityDispacher.watchRewardedVideo();
                dismiss();
            }
        });

        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close is the only handler that calls resumeTimers; the server, rewarded and exit
                // choices hand control over through their own listener calls instead.
                videoActivityDispacher.resumeTimers();
                dismiss();
            }
        });

        btn_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoActivityDispacher.exitFromVideoActivity();
                dismiss();
            }
        });

    }//event listeners

}
