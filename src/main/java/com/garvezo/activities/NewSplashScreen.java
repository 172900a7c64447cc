/*
 * Runs the app's startup sequence: it checks connectivity, starts a TaskJson request for the
 * app-work record, then hands over to PhpBaseLogic, which reports back through the I_NSS_TaskDone
 * callbacks this activity implements. The activity passes itself as that listener, so each stage's
 * result comes back here: appWorkFinished, appInfoFinished, setProgressInfo, appInfoMessage and
 * doneGoToActivity. Each failure this class detects ends in errorHappenedErrDialog, which opens an
 * ErrorDialog with this activity as its listener, and onErrorTryAgain restarts from the network
 * check. The text view shows the current stage message, with progress increments added into
 * percentDone and capped at 100.
 */
package com.garvezo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garvezo.R;
import com.garvezo.apptasks.TaskJson;
import com.garvezo.dialogs.ErrorDialog;
import com.garvezo.global.GlobalAppData;
import com.garvezo.helpers.EpisodeReader;
import com.garvezo.helpers.NetworkState;
import com.garvezo.interfaces.I_NSS_TaskDone;
import com.garvezo.logic.PhpBaseLogic;
import com.garvezo.utility.SPManager;

public class NewSplashScreen extends AppCompatActivity implements I_NSS_TaskDone{

    private Context context;
    private PhpBaseLogic phpBaseLogic;
    private I_NSS_TaskDone i_nss_taskDone;
    private TextView textView_NSS_Message;
    /**
     * Set from preferences in appWorkFinished and read again in appInfoFinished, so both stages
     * take the same first-run or later-run branch.
     */
    private boolean appFirstTimeInit = true;

    /**
     * Holds the last stage message set through setUITextMessage; progress text is appended to it,
     * while error messages leave it unchanged.
     */
    private String messageTxtView_TEXT = "";
    /**
     * Running total of the increments passed to setProgressInfo, not an absolute percentage;
     * onErrorTryAgain resets it.
     */
    private int percentDone = 0;
    private int countOpenedMyApp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash_screen);
        context = this;
        // Must run before mainStartFunction, which uses both i_nss_taskDone and the text view that
        // initInstances sets.
        initInstances();
        mainStartFunction();
    }

    private void initInstances(){
        i_nss_taskDone = this;
        textView_NSS_Message = (TextView)findViewById(R.id.textView_NSS_Message);
        textView_NSS_Message.setText("Connecting");
    }

    //check network and start web calls
    private void mainStartFunction() {

        // When there is no connection, no task starts; the error dialog is the only way forward,
        // through onErrorTryAgain.
        if(NetworkState.checkNetworkConnection(this)){
            textView_NSS_Message.setText("Connecting");
            checkAppWork();
        }else{
            try {
                setUITextErrorMessage("Not connected to net!, Check your connection");
                i_nss_taskDone.errorHappenedErrDialog("Not connected to net! Check your connection");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    // get info for the app
    private void checkAppWork(){

        try {
            TaskJson jsonAppWorkTask = new TaskJson(context,
                    GlobalAppData.URL_JSON_APP_WORK, "app_work_model", i_nss_taskDone);

            // An exception while the task is built or started becomes a retry dialog, so the
            // screen is not left showing Connecting.
            jsonAppWorkTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            i_nss_taskDone.errorHappenedErrDialog("Ooops, try again.");
        }

    }


    private void setUIMessageProgressText(int dataProgress){
        // Example: increments of 20, 50 and 40 give 20, 70, then 110, which is clamped to 100.
        percentDone += dataProgress;

        if(percentDone > 100){
            percentDone = 100;
        }

        textView_NSS_Message.setText(messageTxtView_TEXT + " progress: "+percentDone+"%");
    }

    /** SET DATA METHODS **/

    private void setUITextMessage(String message){
        textView_NSS_Message.setText(message);
        // Reads the text back from the view so that the base for progress lines matches what is
        // displayed.
        messageTxtView_TEXT = textView_NSS_Message.getText().toString();
    }

    private void setUITextErrorMessage(String message){
        // Does not touch messageTxtView_TEXT, so later progress lines still use the last normal
        // stage message.
        textView_NSS_Message.setText(message);
    }


    @Override
    public void appWorkFinished(boolean isErrorHappened) {
        if (!isErrorHappened){
            // Defaults to true when the key is missing, so a fresh install takes the first-run
            // path.
            appFirstTimeInit = SPManager.readBool(context,"app_first_time_init",true);

            // Both branches build PhpBaseLogic with the flag. They differ only in the argument to
            // startFirstTasks (20 or 0) and in the Checking update text, which is set only on
            // later starts.
            if (appFirstTimeInit){
                // For the first start
                phpBaseLogic = new PhpBaseLogic(context,i_nss_taskDone,appFirstTimeInit);
                phpBaseLogic.startFirstTasks(20);
            }else{
                // set default text message
                setUITextMessage("Checking update");
                phpBaseLogic = new PhpBaseLogic(context,i_nss_taskDone,appFirstTimeInit);
                phpBaseLogic.startFirstTasks(0);
            }
        }else{
           i_nss_taskDone.errorHappenedErrDialog("Error, check connection");
        }

    }

    @Override
    public void appInfoFinished(boolean isErrorHappened) {
        if(!isErrorHappened){

            // Needs appWorkFinished to have run first, because phpBaseLogic and appFirstTimeInit
            // are set there.
            if (appFirstTimeInit){
                phpBaseLogic.startFirstTimeFinalTasks();
            }else{
                phpBaseLogic.startFinalTasks();
            }

        }else {
            i_nss_taskDone.errorHappenedErrDialog("Error, try again!");
        }
    }

    @Override
    public void setProgressInfo(int percent) {
        setUIMessageProgressText(percent);
    }

    @Override
    public void onErrorTryAgain() {
        // A retry restarts the whole chain from the network check, with the progress back at 0.
        percentDone = 0;
        mainStartFunction();
    }

    @Override
    public void errorHappenedErrDialog(String customErrorInfo) {

        try {
            ErrorDialog errorDialog = new ErrorDialog(context);
            // Both branches attach the listener and show the dialog; only a non-empty message
            // replaces the dialog's own text. A null message throws here, the catch below swallows
            // it, and no dialog appears.
            if( customErrorInfo.isEmpty()){
                errorDialog.setInterfaceListener(i_nss_taskDone);
                errorDialog.show();
            }else{
                errorDialog.setInterfaceListener(i_nss_taskDone);
                errorDialog.setErrorInfoMessage(customErrorInfo);
                errorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doneGoToActivity(boolean executeTask, boolean appUpdated) {
        try {
            // With executeTask false nothing happens, and the splash stays on screen.
            if (executeTask){

                if (appUpdated){
                    SPManager.saveBool(context,"app_is_updated",true);
                }else{
                    SPManager.saveBool(context,"app_is_updated",false);
                }

                // Increments a stored launch counter once for each completed startup, for example
                // 0 becomes 1.
                countOpenedMyApp = SPManager.readInt(context,"user_opened_my_app",0);

                SPManager.saveInt(context,"user_opened_my_app",countOpenedMyApp+1);

                EpisodeReader episodeReader = new EpisodeReader(context);
                episodeReader.removeAllEpisodesFromApp();

                Handler handler = new Handler();

                // AnimeActivity starts 2000 ms later. FLAG_ACTIVITY_NEW_TASK goes with starting it
                // from the application context.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent goToAnimeActivity = new Intent(getApplicationContext(), AnimeActivity.class);
                        goToAnimeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToAnimeActivity);
                    }
                }, 2000);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // goes automaticly to main activity
            Intent goToAnimeActivity = new Intent(getApplicationContext(), AnimeActivity.class);
            goToAnimeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToAnimeActivity);
        }
    }


    @Override
    public void appInfoMessage(String messageInfo) {
        setUITextMessage(messageInfo);
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Finishing on stop removes the splash once AnimeActivity covers it. Leaving the app
        // mid-startup also ends it.
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

}
