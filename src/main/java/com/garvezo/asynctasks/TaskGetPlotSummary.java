/*
 * Fetches the plot summary text for one show from a PHP endpoint on a background thread and hands
 * the response, unchanged, to the listener on the main thread.
 */
package com.garvezo.asynctasks;

import android.os.AsyncTask;

import com.garvezo.interfaces.I_PlotSummary;
import com.garvezo.php_manager.AppPlotSummary_Php;

public class TaskGetPlotSummary extends AsyncTask<Void,Void, String> {

    private String baseType = "";
    private String animeID = "";
    private I_PlotSummary i_plotSummaryCallbvack;


    public TaskGetPlotSummary(I_PlotSummary listenerInterface, String baseRetriveType, String animeRetiveID){
        baseType = baseRetriveType;
        animeID = animeRetiveID;
        i_plotSummaryCallbvack = listenerInterface;
    }


    @Override
    protected String doInBackground(Void... voids) {
        AppPlotSummary_Php appPlotSummary_php = new AppPlotSummary_Php();
        return appPlotSummary_php.getAppPlotSummary(baseType,animeID);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // There is no null check, so a null returned by the endpoint call would reach
        // setupPlotSummary as is.
        i_plotSummaryCallbvack.setupPlotSummary(response);
    }
}
