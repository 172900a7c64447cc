/*
 * Splits a server reply on "#" and stores the first part as app info and the second as video ad
 * control data in shared preferences. It returns false and stores nothing when there is no second
 * part.
 */
package com.garvezo.helpers;

import android.content.Context;

import com.garvezo.utility.SPManager;

public class Worker_InfoAndVideoControl {

    private Context context = null;

    public Worker_InfoAndVideoControl(Context appContext) {
        this.context = appContext;
    }

    public boolean makeInfoAndVideoControl(String response) {
        boolean isOK = true;
        // String.split drops trailing empty strings, so "abc#" gives one element and returns
        // false. Any parts after the second are ignored.
        String[] list = response.split("#");
        if (list.length>1) {
            String appinfo_data = list[0];
            String adview_control_videoactivity_data = list[1];
            SPManager.saveString(context,"app_info_server_data",appinfo_data);
            SPManager.saveString(context,"adview_control_videoactivity",adview_control_videoactivity_data);
        }
        else {
            isOK = false;
        }
        return isOK;
    }
}
