/*
 * Sends user records to the backend as URL-encoded query parameters on a GET request and turns the
 * reply into a Boolean. insertAppUser sends five device fields, and notifyUserActive sends the id,
 * installed version and reward-click count. Both count a reply as success only when, with
 * whitespace stripped, it parses to the integer 1. A null reply, any other number, non-numeric
 * text or an encoding error all give false.
 */
package com.garvezo.php_manager;

import com.garvezo.helpers.HttpHandler;
import com.garvezo.models.AppUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class App_User_Php {
    public Boolean insertAppUser(AppUser appUser)
    {
        Boolean result= false;
        try
        {
            // Each field is encoded before concatenation so that spaces, '&' or '=' in a value
            // cannot split the query. A null field makes encode throw NullPointerException, which
            // escapes this method because only encoding and number errors are caught.
            String user_id = URLEncoder.encode(appUser.getUser_id(), "UTF-8");
            String phone_model = URLEncoder.encode(appUser.getPhone_model(), "UTF-8");
            String android_version = URLEncoder.encode(appUser.getAndroid_version(), "UTF-8");
            String instaled_version = URLEncoder.encode(appUser.getInstaled_version(), "UTF-8");
            String phone_tablet = URLEncoder.encode(appUser.getPhone_tablet(), "UTF-8");
            String url = "http://app.reader-backend.example/android/reader/app_info/blue_add_user.php?user_id=" + user_id +
                    "&phone_model=" + phone_model +
                    "&android_version=" + android_version +
                    "&instaled_version=" + instaled_version +
                    "&phone_tablet=" + phone_tablet;

            HttpHandler sh = new HttpHandler();
            String response = sh.makeServiceCall(url);

            // server answers "1" on success
            if (response != null)
            {
                // Removing whitespace lets a reply such as " 1\n" count as 1. A non-numeric reply
                // counts as a failure.
                String respSt= response.replaceAll("\\s+", "");
                // For example, "01" parses to 1 and succeeds, and "2" gives false. A number beyond
                // the int range also throws NumberFormatException and ends as false.
                int resp=Integer.valueOf(respSt);
                if(resp==1){
                    result=true;
                }else {
                    result=false;
                }
            }else {
                result=false;
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            e.printStackTrace();
            result=false;
        }

        return result;

    }

    public Boolean notifyUserActive(AppUser appUser)
    {
        Boolean result= false;
        try
        {
            String user_id = URLEncoder.encode(appUser.getUser_id(), "UTF-8");
            String instaled_version = URLEncoder.encode(appUser.getInstaled_version(), "UTF-8");
            // String.valueOf turns the count into text, so 3 becomes "3", before it is encoded
            // like the other fields.
            String rew_video_clicked = String.valueOf(appUser.getRew_video_clicked());

            rew_video_clicked = URLEncoder.encode(rew_video_clicked, "UTF-8");

            String url = "http://app.reader-backend.example/android/reader/app_info/blue_user_active.php?user_id=" + user_id +
                    "&instaled_version=" + instaled_version +
                    "&rew_video_clicked=" + rew_video_clicked;

            HttpHandler sh = new HttpHandler();
            String response = sh.makeServiceCall(url);

            // server answers "1" on success
            if (response != null)
            {
                // Same parsing as insertAppUser: strip all whitespace, then only the value 1 means
                // success.
                String respSt= response.replaceAll("\\s+", "");
                int resp=Integer.valueOf(respSt);
                if(resp==1){
                    result=true;
                }else {
                    result=false;
                }
            }else {
                result=false;
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            e.printStackTrace();
            result=false;
        }

        return result;

    }
}
