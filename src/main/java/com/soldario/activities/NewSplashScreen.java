/*
 * Runs a splash screen that checks the network, fetches the app-work JSON through TaskJson, then
 * drives PhpBaseLogic through its first and final task stages before opening AnimeActivity. Each
 * stage reports back through the I_NSS_TaskDone callbacks this activity implements, and the
 * activity hands itself as that listener to TaskJson, PhpBaseLogic and ErrorDialog, so control
 * moves back and forth between the tasks and these methods. appWorkFinished must run before
 * appInfoFinished, because it creates phpBaseLogic and fixes appFirstTimeInit, both of which the
 * later stage reads. A failure opens an ErrorDialog whose retry callback restarts the whole chain
 * from the network check.
 */
package com.soldario.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.soldario.R;
import com.soldario.apptasks.TaskJson;
import com.soldario.dialogs.ErrorDialog;
import com.soldario.global.GlobalAppData;
import com.soldario.helpers.EpisodeReader;
import com.soldario.helpers.NetworkState;
import com.soldario.interfaces.I_NSS_TaskDone;
import com.soldario.logic.PhpBaseLogic;
import com.soldario.utility.SPManager;

public class NewSplashScreen extends AppCompatActivity implements I_NSS_TaskDone {

    //instances
    private Context context;
    /**
     * The activity itself, kept as the listener passed to TaskJson, PhpBaseLogic and ErrorDialog
     * so that their results come back to the methods below.
     */
    private I_NSS_TaskDone i_nss_taskDone;
    private TextView textView_NSS_Message;
    /**
     * Starts true and is replaced only in appWorkFinished from the stored flag; appInfoFinished
     * reads it to choose which final tasks to run.
     */
    private boolean appFirstTimeInit = true;
    //progress
    private String messageTxtView_TEXT = "";
    /**
     * Running total of progress reports, clamped to 100 in setUIMessageProgressText and reset to 0
     * only in onErrorTryAgain.
     */
    private int percentDone = 0;

    //user logic
    private int countOpenedMyApp = 0;

    //php tasks
    private PhpBaseLogic phpBaseLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash_screen);

        //myInit
        context = this;
        initInstances();

        //start main
        mainStartFunction();
    }

    private void initInstances(){
        i_nss_taskDone = this;
        textView_NSS_Message = findViewById(R.id.textView_NSS_Message);
        textView_NSS_Message.setText("Connecting");

    }

    private void mainStartFunction(){
        // Without a connection no task starts; the error dialog is shown instead, and its retry
        // path comes back to this method.
        if (NetworkState.checkNetworkConnection(this)){
           //check json and go
           textView_NSS_Message.setText("Connecting");
           checkAppWork();

        }else {
            try {
                setUITextErrorMessage("Not connected to net!, Check your connection");
                i_nss_taskDone.errorHappenedErrDialog("Not connected to net! Check your connection");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check json data about app work
     */
    private void checkAppWork(){
        try {
            // The task is given the listener, so its results return through the callback methods
            // of this class rather than through a return value here.
            TaskJson jsonAppWorkTask = new TaskJson(context,  GlobalAppData.URL_JSON_APP_WORK, "app_work_model", i_nss_taskDone);
            jsonAppWorkTask.execute();
        }catch (Exception e){
            e.printStackTrace();
            i_nss_taskDone.errorHappenedErrDialog("Ooops, try again.");
        }
    }

    /**
     * Set UI for progress and message
     * @param dataProgress
     */
    private void setUIMessageProgressText(int dataProgress){
        // Reports are added, not assigned: with 60 already shown, a report of 50 gives 110, which
        // is clamped to 100. The prefix is whatever setUITextMessage last stored, or empty before
        // its first call, so a first report of 20 shows " progress: 20%".
        percentDone += dataProgress;
        if (percentDone > 100)
            percentDone = 100;
         textView_NSS_Message.setText(messageTxtView_TEXT + " progress: " + percentDone +  "%");
    }
    private void setUITextMessage(String message){
        textView_NSS_Message.setText(message);
        // Stores the shown text as the prefix that later progress updates append to;
        // setUITextErrorMessage does not store its text, so progress keeps the last non-error
        // prefix.
        this.messageTxtView_TEXT = this.textView_NSS_Message.getText().toString();
    }

    private void setUITextErrorMessage(String message){
        textView_NSS_Message.setText(message);

    }

    /**
     * APP WORK FINISHED TASK
     * IS ERROR SET TRUE OR FALSE
     * @param isErrorHappened
     */
    @Override
    public void appWorkFinished(boolean isErrorHappened) {
       if (!isErrorHappened){
           //check if is first init
           appFirstTimeInit = SPManager.readBool(this.context, "app_first_time_init", true);
           if (appFirstTimeInit){
               //first time init
               phpBaseLogic = new PhpBaseLogic(context, i_nss_taskDone, appFirstTimeInit);
               // The first-time path starts the tasks with 20 and the returning path with 0; how
               // PhpBaseLogic uses the value is decided inside that class.
               phpBaseLogic.startFirstTasks(20);
           }else {
               //not first time init
               setUITextMessage("Checking update");
               phpBaseLogic = new PhpBaseLogic(context, i_nss_taskDone, appFirstTimeInit);
               phpBaseLogic.startFirstTasks(0);
           }
       }else {
           i_nss_taskDone.errorHappenedErrDialog("Error, check connection");
       }
    }

    /**
     * App info finished, start the final tasks
     * @param isErrorHappened
     */
    @Override
    public void appInfoFinished(boolean isErrorHappened) {
        if (!isErrorHappened){
            // Relies on appWorkFinished having run, since phpBaseLogic is only created there and
            // the flag read here was set at that point.
            if (appFirstTimeInit) {
                phpBaseLogic.startFirstTimeFinalTasks();
            }else {
                phpBaseLogic.startFinalTasks();
            }
        }else{
            i_nss_taskDone.errorHappenedErrDialog("Error, try again!");
        }
    }

    /**
     * Set progress UI
     * @param percent
     */
    @Override
    public void setProgressInfo(int percent) {
        setUIMessageProgressText(percent);
    }

    @Override
    public void onErrorTryAgain() {
        // A retry starts again from the network check, with the progress back at 0.
        percentDone = 0;
        mainStartFunction();
    }

    /**
     * Set error dialog on error
     * @param customErrorInfo
     */
    @Override
    public void errorHappenedErrDialog(String customErrorInfo) {
        try{
            ErrorDialog errorDialog = new ErrorDialog(context);
            // An empty text leaves the dialog's own message untouched, and only non-empty text is
            // passed on. A null text throws at isEmpty and is caught, so no dialog appears.
            if (customErrorInfo.isEmpty()){
                errorDialog.setInterfaceListener(i_nss_taskDone);
                errorDialog.show();
            }else {
                errorDialog.setInterfaceListener(i_nss_taskDone);
                errorDialog.setErrorInfoMessage(customErrorInfo);
                errorDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called when everything is good
     * @param executeTask
     * @param appUpdated
     */
    @Override
    public void doneGoToActivity(boolean executeTask, boolean appUpdated) {
        try {
            // When executeTask is false nothing is saved or started, and the splash stays on
            // screen.
            if (executeTask) {

                //switch app updated state
                if (appUpdated){
                    // Overwritten on every successful run, so the stored flag reflects only the
                    // latest check.
                    SPManager.saveBool(context, "app_is_updated", true);
                }else {
                    SPManager.saveBool(context, "app_is_updated", false);
                }

                //count times user opened my app
                countOpenedMyApp = SPManager.readInt(context, "user_opened_my_app", 0);
                // Read-then-write counter: an absent value counts as 0, so the first completed
                // launch stores 1.
                SPManager.saveInt(context, "user_opened_my_app", countOpenedMyApp + 1);

                EpisodeReader episodeReader = new EpisodeReader(context);
                episodeReader.removeAllEpisodesFromApp();

                //succes
                Handler handler = new Handler();
                // The jump to AnimeActivity waits 2000 ms on a Handler bound to the calling
                // thread's looper.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), AnimeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                }, 2000);


            }
        }catch (Exception e){
            e.printStackTrace();
            // If any bookkeeping step above throws, AnimeActivity is opened at once without the
            // delay, so a failure there still leads on to the next screen.
            Intent intent = new Intent(getApplicationContext(), AnimeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    /**
     * Show app info message
     * @param messageInfo
     */
    @Override
    public void appInfoMessage(String messageInfo) {
        setUITextMessage(messageInfo);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop removes the splash once AnimeActivity covers it, so going back does
        // not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
