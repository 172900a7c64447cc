/*
 * Reports a user's device details and activity to the server and turns each reply into a Boolean.
 * Both methods put UTF-8 encoded AppUser fields into a GET query and call HttpHandler. They then
 * strip all whitespace from the reply and succeed only when it parses to the integer 1.
 */
package com.soldario.php_manager;

import com.soldario.helpers.HttpHandler;
import com.soldario.models.AppUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class App_User_Php {

    public Boolean insertAppUser(AppUser au)
    {
        // Stays false for a null reply, a reply other than 1, or a caught encoding or parse
        // failure; any other runtime exception is not caught and reaches the caller.
        Boolean status = false;
        try {

            int resp = 0;

            String url = "http://app.streamserver.example/android/reader/app_info/green_add_user.php" +
                    "?user_id=" + URLEncoder.encode(au.getUser_id(),"UTF-8") +
                    "&phone_model=" + URLEncoder.encode(au.getPhone_model(),"UTF-8") +
                    "&android_version=" + URLEncoder.encode(au.getAndroid_version(),"UTF-8") +
                    "&instaled_version=" + URLEncoder.encode(au.getInstaled_version(),"UTF-8") +
                    "&phone_tablet=" + URLEncoder.encode(au.getPhone_tablet(),"UTF-8");

            HttpHandler up = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = up.makeServiceCall(url);

            String r = "";

            if (jsonStr != null) {

                // Removing whitespace lets a reply like " 1\n" parse as 1; a blank reply becomes
                // "" and Integer.valueOf then throws NumberFormatException, leaving status false.
                r = jsonStr.replaceAll("\\s+","");

                resp = Integer.valueOf(r);

                status = resp == 1 ? true : false;

            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            e.printStackTrace();
        }

        return status;
    }

    public Boolean notifyUserActive(AppUser au)
    {
        Boolean status = false;
        try {

            int resp = 0;
            // String.valueOf turns the reward-click count into text so it can be URL-encoded like
            // the other fields.
            String tmp = String.valueOf(au.getRew_video_clicked());

            String url = "http://app.streamserver.example/android/reader/app_info/green_user_active.php" +
                    "?user_id=" + URLEncoder.encode(au.getUser_id(),"UTF-8") +
                    "&instaled_version=" + URLEncoder.encode(au.getInstaled_version(),"UTF-8") +
                    "&rew_video_clicked=" + URLEncoder.encode(tmp,"UTF-8");

            HttpHandler up = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = up.makeServiceCall(url);

            String r = "";

            if (jsonStr != null) {

                r = jsonStr.replaceAll("\\s+","");

                resp = Integer.valueOf(r);

                status = resp == 1 ? true : false;

            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            e.printStackTrace();
        }

        return status;
    }

}
