/*
 * Fetches the video control reply from a fixed endpoint through HttpHandler and returns its text,
 * falling back to an empty string when any exception is thrown.
 */
package com.soldario.php_manager;

import com.soldario.helpers.HttpHandler;

public class AppVideoControl_Php {
    public String getVideoControl(){
        String jsonStr = "";
        try{
            String url = "http://app.streamserver.example/android/reader/app_info/video_control.php";
            HttpHandler up = new HttpHandler();
            // Making a request to url and getting response
            jsonStr = up.makeServiceCall(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

}
