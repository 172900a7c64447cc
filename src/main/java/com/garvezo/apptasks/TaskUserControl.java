/*
 * Registers or refreshes this install's user record with a remote PHP endpoint, chosen by the
 * operation string passed to the constructor. "INSERT_USER" builds a new AppUser from device build
 * data, app version and screen class, and saves it as JSON under "app_user_id" only after the
 * server accepts it. "NOTIFY_MASTER" reloads that saved JSON, marks it active with the current
 * version and rewarded-video click count, and saves it again when the server call succeeds. Any
 * other operation string does nothing and yields false.
 */
package com.garvezo.apptasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.garvezo.R;
import com.garvezo.interfaces.I_NSS_TaskDone;
import com.garvezo.models.AppUser;
import com.garvezo.php_manager.App_User_Php;
import com.garvezo.utility.SPManager;
import com.garvezo.utility.UUID_UserIdGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class TaskUserControl extends AsyncTask<Void,Void,Boolean> {

    private Context context;
    /**
     * Compared against "INSERT_USER" and "NOTIFY_MASTER" in both doInBackground and onPostExecute.
     */
    private String operationType = "NONE";
    private I_NSS_TaskDone i_nss_taskDone;

    public TaskUserControl(Context app_context, String method, I_NSS_TaskDone interfaceListener) {
        context = app_context;
        i_nss_taskDone = interfaceListener;
        operationType = method;
    }

    /**
     * Returns false without a network call when no user has been stored yet, so an INSERT_USER run
     * must have succeeded earlier. Any exception, including a failed JSON parse, is caught and
     * turns into false.
     */
    private boolean notifyMasterUserActive() {
        AppUser appUser = new AppUser();
        try {
            String jsonAppUser = SPManager.readString(context, "app_user_id", "");
            if (!jsonAppUser.isEmpty()) {
                Gson gson = new Gson();
                appUser = gson.fromJson(jsonAppUser, AppUser.class);
                int rewVideoClicked = SPManager.readInt(context, "how_much_times_user_clicked_rewvideo", 0);
                appUser.setInstaled_version(getAppVersion());
                appUser.setActive("true");
                appUser.setRew_video_clicked(rewVideoClicked);
                App_User_Php app_user_php = new App_User_Php();
                if (app_user_php.notifyUserActive(appUser)) {
                    String jsonAppUserData = gson.toJson(appUser, AppUser.class);
                    SPManager.saveString(context, "app_user_id", jsonAppUserData);
                    // On success the open counter "user_opened_my_app" is reset to 0 alongside the
                    // refreshed record.
                    SPManager.saveInt(context, "user_opened_my_app", 0);
                    return true;
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Boolean insertAppUser() {
        try {
            String android_version = Build.VERSION.RELEASE;
            String device_brand = Build.BRAND;
            String device_model = Build.MODEL;

            AppUser appUser = new AppUser();
            // The generated id becomes the stored identity that NOTIFY_MASTER later reads back.
            appUser.setUser_id(UUID_UserIdGenerator.generateUserId());
            appUser.setPhone_model(device_brand + "_" + device_model);
            appUser.setAndroid_version(android_version);
            appUser.setInstaled_version(getAppVersion());
            appUser.setPhone_tablet(checkIsPhoneOrTablet());

            App_User_Php app_user_php = new App_User_Php();
            if (app_user_php.insertAppUser(appUser)) {
                Gson gson = new Gson();
                String jsonAppUserData = gson.toJson(appUser, AppUser.class);
                SPManager.saveString(context, "app_user_id", jsonAppUserData);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps the screen_type resource to "phone", "tablet" or "big_tablet" and falls back to "phone"
     * for any other value. It also caches the answer under "app_device_model".
     */
    private String checkIsPhoneOrTablet() {
        String this_deviceIs = "phone";
        String whatIsDevice = context.getResources().getString(R.string.screen_type);
        if (whatIsDevice.toString().equals("phone")) {
            this_deviceIs = "phone";
        }
        if (whatIsDevice.toString().equals("tablet")) {
            this_deviceIs = "tablet";
        }
        if (whatIsDevice.toString().equals("big_tablet")) {
            this_deviceIs = "big_tablet";
        }
        SPManager.saveString(context, "app_device_model", this_deviceIs);
        return this_deviceIs;
    }

    /**
     * Returns an empty string when the package lookup fails, so the version field is sent blank
     * instead of aborting the request.
     */
    private String getAppVersion() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (operationType.equals("INSERT_USER")) {
            return insertAppUser();
        }else if (operationType.equals("NOTIFY_MASTER")){
            return notifyMasterUserActive();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The listener is called only for INSERT_USER and always with (true, false), whether or
        // not the insert succeeded; NOTIFY_MASTER finishes with no callback.
        if (operationType.equals("INSERT_USER")){
            i_nss_taskDone.doneGoToActivity(true,false);
        }
    }
}
