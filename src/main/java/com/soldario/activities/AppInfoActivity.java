/*
 * Displays the installed app's version name in a single text view and closes itself once it stops
 * being visible.
 */
package com.soldario.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.soldario.R;

public class AppInfoActivity extends AppCompatActivity
{
    private TextView app_versionTextView;
    private String app_Version = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        //Widgets
        app_versionTextView = (TextView)findViewById(R.id.textView_AI_appversion);

        //check application version
        checkAppVersion();
    }

    /**
     * Reads versionName for this app's own package from the package manager; if the lookup fails,
     * the label keeps its layout text.
     */
    private void checkAppVersion()
    {
        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            app_Version = pInfo.versionName;
            app_versionTextView.setText("App version: " + app_Version );
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop()
    {
        // Finishing in onStop ends the screen when the user leaves it, so it is not resumed later
        // from the back stack.
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
