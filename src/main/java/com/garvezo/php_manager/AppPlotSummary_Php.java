/*
 * Fetches the plot summary for one ID from the backend and returns the raw reply text, or "" after
 * printing the stack trace if anything throws.
 */
package com.garvezo.php_manager;

import com.garvezo.helpers.HttpHandler;

import java.net.URLEncoder;

public class AppPlotSummary_Php {
    public String getAppPlotSummary(String subOrdub, String animeIDstring)
    {
        String result= "";
        try
        {
            String url = "";
            // The comparison is case-sensitive and has no third case, so any value other than
            // "SUB", such as "sub" or null-free "DUB", takes the dub URL.
            if (subOrdub.equals("SUB")) {
                url = "http://app.reader-backend.example/android/reader/sub/plot.php?animeID=" + URLEncoder.encode(animeIDstring, "UTF-8");
            } else
            {
                url = "http://app.reader-backend.example/android/reader/dub/plot.php?animeID=" + URLEncoder.encode(animeIDstring, "UTF-8");
            }

            HttpHandler sh = new HttpHandler();
            result=sh.makeServiceCall(url);


        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;

    }



}
