/*
 * Requests the app-info endpoint through HttpHandler.makeServiceCall and returns its reply
 * unchanged, or "" after printing the stack trace if the call throws.
 */
package com.garvezo.php_manager;

import com.garvezo.helpers.HttpHandler;

public class AppInfo_Php {
    public String getAppInfo()
        {
            String result= "";
            try
            {
                String url = "http://app.reader-backend.example/android/reader/app_info/blue_app_info.php";
                HttpHandler sh = new HttpHandler();
                result=sh.makeServiceCall(url);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;

        }
}
