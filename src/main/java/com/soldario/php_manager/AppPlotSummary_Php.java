/*
 * Requests the plot summary for one show ID and returns the raw reply text, or an empty string
 * when building or sending the request throws.
 */
package com.soldario.php_manager;

import com.soldario.helpers.HttpHandler;

import java.net.URLEncoder;

public class AppPlotSummary_Php {
    public String getAppPlotSummary(String baseType,String animeID){
        String jsonStr = "";
        try{
            String url = "";
            // Anything but exactly "SUB" selects the dub endpoint; a null baseType throws
            // NullPointerException, which is caught, so the method returns "".
            if (baseType.equals("SUB")){
                url = "http://app.streamserver.example/android/reader/sub/plot.php" +
                        "?animeID=" + URLEncoder.encode(animeID,"UTF-8");
            } else{
                url = "http://app.streamserver.example/android/reader/dub/plot.php" +
                        "?animeID=" + URLEncoder.encode(animeID,"UTF-8");
            }
            HttpHandler up = new HttpHandler();
            // Making a request to url and getting response
            jsonStr = up.makeServiceCall(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

}
