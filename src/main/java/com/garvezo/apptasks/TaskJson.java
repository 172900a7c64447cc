/*
 * Downloads a JSON document from one URL on a background thread and stores the raw text in shared
 * preferences under a caller-chosen key. A progress value set before execution is published after
 * a successful save, and the listener receives it through setProgressInfo. When the URL is the
 * app-work URL, the listener is also told the outcome once the task finishes.
 */
package com.garvezo.apptasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvezo.global.GlobalAppData;
import com.garvezo.helpers.HttpHandler;
import com.garvezo.interfaces.I_NSS_TaskDone;
import com.garvezo.utility.SPManager;

public class TaskJson extends AsyncTask<Object,Integer, Boolean> {

    public Context context;
    private String jsonUrl;
    private String savePlace;

    private I_NSS_TaskDone i_nss_taskDone;

    private int progressValue = 0;

    public TaskJson(Context app_context,String url,String place,I_NSS_TaskDone listener){
        context=app_context;
        jsonUrl=url;
        savePlace=place;
        i_nss_taskDone=listener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        i_nss_taskDone.setProgressInfo(values[0]);
    }

    /**
     * Call this before execute, because doInBackground reads the field on the worker thread; a
     * value of zero means no progress update is sent.
     */
    public void setProgressValue(int value){
        progressValue=value;
    }


    @Override
    protected Boolean doInBackground(Object[] params) {
        boolean result = false;
        HttpHandler httpHandler = new HttpHandler();
        String jsonString = httpHandler.makeServiceCall(jsonUrl);
        if (jsonString != null) {
            SPManager.saveString(context, savePlace, jsonString);
            if (progressValue != 0) {
                publishProgress(progressValue);
            }
            result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {

            // Only the app-work download reports completion, and the listener gets the inverse of
            // the result, so true means nothing was fetched or saved.
            if (jsonUrl.equals(GlobalAppData.URL_JSON_APP_WORK)){
                if (!result) {
                    i_nss_taskDone.appWorkFinished(true);
                } else {
                    i_nss_taskDone.appWorkFinished(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
