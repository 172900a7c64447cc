/*
 * Shows the update log kept in the app-work JSON, which is stored in preferences under
 * "app_work_model" and parsed with Gson into AppWork: the custom message goes on top and the log
 * below. loadAppWorkObject must run before loadLogData, which reads the object it sets.
 */
package com.garvezo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garvezo.R;
import com.garvezo.models.AppWork;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;

public class UpdateLogActivity extends AppCompatActivity {

    private Context context;
    private TextView mainMymessage;
    private TextView logMessages;
    private AppWork appWorkObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_log);

        context = this;

        mainMymessage = (TextView)findViewById(R.id.textView_UpdateLogMyLOG);
        logMessages = (TextView)findViewById(R.id.textView_UpdateLog);

        try {
            loadAppWorkObject();
            loadLogData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadLogData(){
        try {
            mainMymessage.setText(appWorkObject.getMyCustomMessage());

            // An empty log falls back to the stored auto_update_log_message text.
            if (appWorkObject.getUpdateLog().isEmpty()){
                String autoLogMessage = SPManager.readString(context,"auto_update_log_message","");
                logMessages.setText(autoLogMessage);

            }else{
                // Dashes become line breaks, so "-Fixed player-New list" shows as two lines under
                // the toast message.
                String splitLog = appWorkObject.getUpdateLog().replace("-","\n");
                logMessages.setText(appWorkObject.getUpdateLogMainToastMessage()+"\n"+splitLog);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAppWorkObject(){
        if (context != null){
            // An empty stored string keeps this fresh AppWork; any exception while reading it is
            // caught in onCreate.
            appWorkObject = new AppWork();
            String jsonAppWork = SPManager.readString(context,"app_work_model","");

            if (!jsonAppWork.isEmpty()){
                Gson gson = new Gson();
                appWorkObject = gson.fromJson(jsonAppWork,AppWork.class);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the log screen is not kept in the back stack.
        finish();
    }
}
