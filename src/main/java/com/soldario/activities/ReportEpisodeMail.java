/*
 * Turns an incoming report request into an email draft. catchIntent picks the report kind from
 * whichever extra is present, and sendNormalReportEmail builds the subject and a body ending with
 * the Android release and the device brand and model captured in onCreate, then hands the draft to
 * the system chooser. The activity finishes once the chooser opens, and also whenever it stops.
 */
package com.soldario.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.soldario.R;
import com.soldario.global.GlobalAppData;

public class ReportEpisodeMail extends AppCompatActivity {

    //device info
    private String android_version;
    private String device_brand;
    private String device_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_episode_mail);

        // Captured before catchIntent runs, because every body variant embeds these values.
        android_version = Build.VERSION.RELEASE;
        device_brand = Build.BRAND;
        device_model = Build.MODEL;

        catchIntent();
    }

    private void catchIntent(){
        // When none of the three extras is set, nothing is sent and the screen stays until it is
        // stopped.
        if (getIntent() != null) {
            try {
                Intent intent = getIntent();
                // Only the presence of the extra matters, not its value; the checks run in this
                // order, so an intent carrying several kinds is reported as the first match.
                if (intent.getStringExtra("A_SHOW_REPORT") != null) {
                    String animeId = intent.getStringExtra("AnimeID");
                    sendNormalReportEmail("A_SHOW_REPORT", animeId, "");
                }
                else if (intent.getStringExtra("NORMAL_REPORT") != null) {
                    sendNormalReportEmail("NORMAL_REPORT", "", "");
                }
                else if (intent.getStringExtra("EPISODE_REPORT") != null){
                    String animeId = intent.getStringExtra("AnimeID");
                    // A missing episode number falls back to 0, so the mail then reads "Episode:
                    // 0".
                    int episodeIDnumb = intent.getIntExtra("EpisodeIDNumb", 0);
                    String epNumbId = String.valueOf(episodeIDnumb);

                    sendNormalReportEmail("EPISODE_REPORT", animeId , epNumbId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendNormalReportEmail(String messageGen, String animeId, String episodeId) {
        String[] TO = {GlobalAppData.TO_MAIL};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // A kind other than the three handled leaves the body empty and sets no subject.
        String mailBody = "";
        if (messageGen.equals("A_SHOW_REPORT")) {
            mailBody = "Your message:\n \n \n --------------------------\n Android: " + android_version + "\n Device: " + device_brand + "_" + device_model + "\n Anime Show: " + animeId + "\n ";
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Anime show problem");
        }
        if (messageGen.equals("NORMAL_REPORT")) {
            mailBody = "Your message:\n \n \n --------------------------\n Android: " + android_version + "\n Device: " + device_brand + "_" + device_model + "\n ";
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Something is wrong");
        }
        if (messageGen.equals("EPISODE_REPORT")) {
            mailBody =  "Your message:\n \n \n --------------------------\n Android: " + android_version+ "\n Device: " + device_brand + "_" + device_model + "\n Anime Show: " + animeId + "\n Episode: " + episodeId;
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Episode problem");
        }

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);

        try {
            // createChooser lets the user pick any app that accepts the send intent; finishing
            // right after keeps this screen from staying behind the mail app.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();
        } catch (ActivityNotFoundException ex) {
            // Without a handler the activity stays open showing only the toast, until onStop
            // finishes it.
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means that leaving for the mail app, or anywhere else, closes this
        // screen for good.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
