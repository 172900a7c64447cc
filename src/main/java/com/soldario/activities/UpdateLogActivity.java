/*
 * Shows the update notes from the app-work model that SPManager holds as JSON under
 * app_work_model, the same key string NewSplashScreen hands to TaskJson. loadAppWorkObject must
 * run before loadLogData, which reads the parsed object, and a parse failure skips the display
 * entirely. The screen finishes whenever it stops.
 */
package com.soldario.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldario.R;
import com.soldario.models.AppWork;
import com.soldario.utility.SPManager;

public class UpdateLogActivity extends AppCompatActivity {

    private TextView mainMymessage, logMessages;
    private AppWork appWorkObject;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_log);

        //my init
        context = this;
        mainMymessage = findViewById(R.id.textView_UpdateLogMyLOG);
        logMessages = findViewById(R.id.textView_UpdateLog);

        //work
        try {
            loadAppWorkObject();
            loadLogData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void loadLogData(){
        try{
            mainMymessage.setText(appWorkObject.getMyCustomMessage());
            if (appWorkObject.getUpdateLog().isEmpty()){
                    // An empty update log falls back to a separately stored auto message, or shows
                    // nothing if none was saved.
                    String autoLogMessage = SPManager.readString(this.context, "auto_update_log_message", "");
                logMessages.setText(autoLogMessage);

            }else {
                // Every hyphen becomes a line break, so "Fixed a-Added b" shows on two lines below
                // the main toast message.
                String splitLog = appWorkObject.getUpdateLog().replace("-", "\n");
                logMessages.setText(appWorkObject.getUpdateLogMainToastMessage() + "\n" + splitLog);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void loadAppWorkObject(){
        if (context != null) {
            // Starts from a default AppWork so that, with nothing stored, loadLogData still has an
            // object to read.
            appWorkObject = new AppWork();
            String jsonAppWork = SPManager.readString(context, "app_work_model", "");
            if (!jsonAppWork.isEmpty()) {
                appWorkObject = new Gson().fromJson(jsonAppWork, AppWork.class);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

}
