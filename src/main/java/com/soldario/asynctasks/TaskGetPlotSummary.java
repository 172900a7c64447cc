/*
 * Fetches a show's plot summary through AppPlotSummary_Php on a background thread, using the base
 * type and anime id given at construction. Whatever string the call returns is passed unchecked to
 * the listener's setupPlotSummary on the UI thread.
 */
package com.soldario.asynctasks;

import android.os.AsyncTask;

import com.soldario.interfaces.I_PlotSummary;
import com.soldario.php_manager.AppPlotSummary_Php;

public class TaskGetPlotSummary extends AsyncTask<Void,Void,String> {
    private String baseType = "",animeID = "";
    private I_PlotSummary i_plotSummaryCallbvack;


    public TaskGetPlotSummary(I_PlotSummary listenerInterface, String baseRetriveType, String animeRetiveID) {
        this.baseType = baseRetriveType;
        this.animeID = animeRetiveID;
        this.i_plotSummaryCallbvack = listenerInterface;
    }

    @Override
    protected String doInBackground(Void... voids) {
        AppPlotSummary_Php appPlotSummary_php = new AppPlotSummary_Php();
        return appPlotSummary_php.getAppPlotSummary(this.baseType,this.animeID);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        this.i_plotSummaryCallbvack.setupPlotSummary(response);

    }
}
