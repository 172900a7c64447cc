/*
 * Builds a support email from the intent that launched the activity. catchIntent picks one of
 * three report types from which extra key is present, and sendNormalReportEmail writes a body with
 * the Android release, brand and model, plus show and episode ids when given. It then opens a
 * chooser for an ACTION_SEND intent addressed to GlobalAppData.TO_MAIL. The activity finishes once
 * the chooser starts, or when it is stopped.
 */
package com.garvezo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.garvezo.R;
import com.garvezo.global.GlobalAppData;

public class ReportEpisodeMail extends AppCompatActivity {

    private String android_version;
    private String device_brand;
    private String device_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_episode_mail);

        // Captured before catchIntent runs, because every mail body includes them.
        android_version = Build.VERSION.RELEASE;
        device_brand = Build.BRAND;
        device_model = Build.MODEL;

        catchIntent();
    }

    private void catchIntent(){
        if (getIntent()!= null){
            try {
                Intent mainIntet = getIntent();

                // Only the presence of each key matters, not its value, and the keys are checked
                // in this order so the first match wins. When none is present no mail is prepared.
                if (mainIntet.getStringExtra("A_SHOW_REPORT") != null ){
                    String animeId = mainIntet.getStringExtra("AnimeID");
                    sendNormalReportEmail("A_SHOW_REPORT",animeId,"");

                }else if (mainIntet.getStringExtra("NORMAL_REPORT") != null){
                    sendNormalReportEmail("NORMAL_REPORT","","");

                }else if (mainIntet.getStringExtra("EPISODE_REPORT") != null){
                    String animeId = mainIntet.getStringExtra("AnimeID");
                    // A missing episode number becomes 0 and is sent as the text "0".
                    int episodeIDnumb = mainIntet.getIntExtra("EpisodeIDNumb",0);

                    String epNumbId = String.valueOf(episodeIDnumb);
                    sendNormalReportEmail("EPISODE_REPORT",animeId,epNumbId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } // END IF INTENT

    }

    protected void sendNormalReportEmail(String messageGen,String animeId,String episodeId) {
        String[] TO = {GlobalAppData.TO_MAIL};
        // CC holds one empty string rather than being left empty.
        String[] CC = {""};

       Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // A messageGen that matches none of the three types leaves the body empty and sets no
        // subject.
        String mailBody = "";

       if (messageGen.equals("A_SHOW_REPORT")){
           mailBody = "Your message:\n \n \n --------------------------\n"
                   + " Android: "+android_version+"\n"
                   + " Device: "+device_brand+"_" +device_model+"\n"
                   + " Anime Show: "+animeId+"\n ";

           emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Anime show problem");
        }

        if (messageGen.equals("NORMAL_REPORT")){
            mailBody = "Your message:\n \n \n --------------------------\n"
                    + " Android: "+android_version+"\n"
                    + " Device: "+device_brand+"_" +device_model+"\n ";

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Something is wrong");
        }

        if (messageGen.equals("EPISODE_REPORT")){
            mailBody = "Your message:\n \n \n --------------------------\n"
                    + " Android: "+android_version+"\n"
                    + " Device: "+device_brand+"_" +device_model+"\n Anime Show: "+animeId+"\n"
                    + " Episode: "+episodeId;

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Episode problem");
        }

        // Intent.setType clears data set earlier, so after the next line the intent carries only
        // the text/plain type.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);

        emailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

        try {
            // The activity finishes only after the chooser starts. With no app to handle the
            // intent it shows a toast and stays open.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /* ANDROID LIFE CYCLE */
    @Override
    protected void onStop(){
        super.onStop();
        // Finishing on stop means that returning from the mail app does not show this empty screen
        // again.
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
