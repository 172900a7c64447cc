/*
 * Splits a server response at "#" and stores its first two parts as app info and video-control
 * data, returning whether both were present.
 */
package com.soldario.helpers;

import android.content.Context;

import com.soldario.utility.SPManager;

public class Worker_InfoAndVideoControl {

    private Context context;

    public Worker_InfoAndVideoControl(Context appContext) {
        this.context = appContext;
    }

    public boolean makeInfoAndVideoControl(String response) {
        boolean isOK = true;
        // split drops trailing empty parts, so "a#" yields one part and false; parts after the
        // second are ignored.
        String[] list = response.split("#");
        if (list.length > 1) {
            String appInfoData = list[0];
            String videoControlData = list[1];
            SPManager.saveString(context, "app_info_server_data", appInfoData);
            SPManager.saveString(context, "adview_control_videoactivity", videoControlData);
        } else {
            isOK = false;
        }
        return isOK;
    }
}
