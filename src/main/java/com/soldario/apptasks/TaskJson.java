/*
 * Downloads JSON from a URL on a background thread and stores the raw text in shared preferences
 * under the given key through SPManager. A caller may set a progress value before execution; it is
 * passed to the listener only after a successful save, and only when it is nonzero. When the URL
 * is the app-work URL, the listener is told the outcome on the UI thread; other URLs finish
 * without a callback.
 */
package com.soldario.apptasks;

import android.content.Context;
import android.os.AsyncTask;

import com.soldario.global.GlobalAppData;
import com.soldario.helpers.HttpHandler;
import com.soldario.interfaces.I_NSS_TaskDone;
import com.soldario.utility.SPManager;

public class TaskJson extends AsyncTask<Object, Integer, Boolean> {
    public Context context;
    private String jsonUrl;
    private String savePlace;
    private I_NSS_TaskDone i_nss_taskDone;
    /**
     * Zero means no progress report is sent.
     */
    private int progressValue = 0;


    public TaskJson(Context app_context,String url,String place, I_NSS_TaskDone listener) {
        this.context = app_context;
        this.jsonUrl = url;
        this.savePlace = place;
        this.i_nss_taskDone = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The single value is the progressValue published from doInBackground.
        this.i_nss_taskDone.setProgressInfo(values[0]);
    }

    public void setProgressValue(int value) {
        progressValue = value;
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        // download the json and store it under the given key
        HttpHandler httpHandler = new HttpHandler();
        String jsonString = httpHandler.makeServiceCall(this.jsonUrl);
        Boolean result;
        if (jsonString != null) {
            SPManager.saveString(this.context, this.savePlace, jsonString);
            if (progressValue != 0) {
                this.publishProgress(progressValue);
            }

            result = true;
        }else {
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            // Only the app-work download reports back; a null jsonUrl throws here and is only
            // printed by the catch.
            if (jsonUrl.equals(GlobalAppData.URL_JSON_APP_WORK)) {
                // The flag is inverted: appWorkFinished receives true when the download returned
                // nothing and false after a successful save.
                if (!result) {
                    this.i_nss_taskDone.appWorkFinished(true);
                }else {
                    this.i_nss_taskDone.appWorkFinished(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
