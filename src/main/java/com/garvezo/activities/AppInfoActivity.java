/*
 * Shows the installed app's version name in a text view and closes itself as soon as it is no
 * longer visible.
 */
package com.garvezo.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garvezo.R;

public class AppInfoActivity extends AppCompatActivity {

    private TextView app_versionTextView;
    private String app_Version="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        app_versionTextView=(TextView)findViewById(R.id.textView_AI_appversion);
        checkAppVersion();
    }

    private void checkAppVersion(){
        try {
            // Flag 0 requests the basic package info, which includes versionName; if the lookup
            // fails, the text view is left unchanged.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
             app_Version = pInfo.versionName;
            app_versionTextView.setText("App version: "+app_Version);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means this screen has to be launched again to be seen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
