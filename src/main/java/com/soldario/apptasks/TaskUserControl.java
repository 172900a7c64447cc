/*
 * Registers or refreshes the app's user record on the server on a background thread, keeping a
 * JSON copy of the AppUser in shared preferences under "app_user_id". The operation string given
 * at construction selects the path: "INSERT_USER" builds a new user from device details, and
 * "NOTIFY_MASTER" reloads the stored user and marks it active. Both paths save the local copy only
 * after the server call reports success, and both return false on any exception.
 */
package com.soldario.apptasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.soldario.R;
import com.soldario.interfaces.I_NSS_TaskDone;
import com.soldario.models.AppUser;
import com.soldario.php_manager.App_User_Php;
import com.soldario.utility.SPManager;
import com.soldario.utility.UUID_UserIdGenerator;

public class TaskUserControl extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private I_NSS_TaskDone i_nss_taskDone;
    /**
     * Must be "INSERT_USER" or "NOTIFY_MASTER" to do any work; any other value makes
     * doInBackground return false without a network call.
     */
    private String operationType="NONE";

    public TaskUserControl(final Context app_context,final String method,final I_NSS_TaskDone interfaceListener) {
        context = app_context;
        i_nss_taskDone = interfaceListener;
        operationType = method;
    }


    private boolean notifyMasterUserActive(){

        AppUser appUser = new AppUser();
        boolean success;
        try {
            // An empty string means no user was ever stored, so there is nothing to refresh and
            // the method returns false.
            String jsonAppUser = SPManager.readString(context,"app_user_id","");
            if (!jsonAppUser.isEmpty()){

                appUser = new Gson().fromJson(jsonAppUser,AppUser.class);
                // prepare for update user status
                int rewVideoClicked = SPManager.readInt(context,"how_much_times_user_clicked_rewvideo",0);
                appUser.setInstaled_version(getAppVersion());
                appUser.setActive("true");
                appUser.setRew_video_clicked(rewVideoClicked);

                App_User_Php app_user_php = new App_User_Php();
                if (app_user_php.notifyUserActive(appUser)) {
                    // for update user info on SPManager
                    String jsonAppUserData = new Gson().toJson(appUser,AppUser.class);
                    SPManager.saveString(context,"app_user_id",jsonAppUserData);
                    // The open counter is reset only once the server accepts the update, so a
                    // failed call leaves the stored count unchanged.
                    SPManager.saveInt(context,"user_opened_my_app",0);

                    success = true;
                }else {
                    success = false;
                }

            }else {
                success = false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            success = false;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }


    private Boolean insertAppUser(){

        Boolean success ;
        try {
            String android_version = Build.VERSION.RELEASE;
            String device_brand = Build.BRAND;
            String device_model = Build.MODEL;
            AppUser appUser = new AppUser();

            appUser.setUser_id(UUID_UserIdGenerator.generateUserId());
            // Brand and model are joined with an underscore; for example, brand "acme" and model
            // "X1" give "acme_X1".
            appUser.setPhone_model(device_brand+"_"+device_model);
            appUser.setAndroid_version(android_version);
            appUser.setInstaled_version(getAppVersion());
            appUser.setPhone_tablet(checkIsPhoneOrTablet());

            App_User_Php app_user_php = new App_User_Php();

            // The local copy is written only when the server insert succeeds, so a failed insert
            // leaves "app_user_id" as it was.
            if (app_user_php.insertAppUser(appUser)) {
                // for update user info on SPManager
                String jsonAppUserData = new Gson().toJson(appUser,AppUser.class);
                SPManager.saveString(context,"app_user_id",jsonAppUserData);

                success = true;
            }else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Maps the screen_type resource to "phone", "tablet" or "big_tablet", falling back to "phone"
     * for any other value. It also saves the result under "app_device_model" as a side effect.
     */
    private String checkIsPhoneOrTablet(){
        String this_deviceIs ="phone";
        String whatIsDevice = context.getResources().getString(R.string.screen_type);
        if (whatIsDevice.toString().equals("phone")){
            this_deviceIs ="phone";
        }
        if (whatIsDevice.toString().equals("tablet")){
            this_deviceIs ="tablet";
        }
        if (whatIsDevice.toString().equals("big_tablet")){
            this_deviceIs ="big_tablet";
        }

        SPManager.saveString(context,"app_device_model",this_deviceIs);
        return this_deviceIs;
    }

    private String getAppVersion() {
        String app_Version;
        try {
            // Flag 0 requests no extra package data because only versionName is needed; a lookup
            // failure yields an empty version string.
            PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            app_Version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_Version = "";
        }

        return app_Version;
    }

    /**
     * Chooses the operation by exact string match, and the boolean result goes to onPostExecute.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        // run the requested user operation
        return  operationType.equals("INSERT_USER")? insertAppUser()
                :operationType.equals("NOTIFY_MASTER")?notifyMasterUserActive():false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // Only an insert triggers the listener, and it always calls doneGoToActivity(true,false)
        // whatever aBoolean holds, so navigation proceeds even if registration failed; a
        // NOTIFY_MASTER run ends without a callback.
        if (this.operationType.equals("INSERT_USER")) {
            this.i_nss_taskDone.doneGoToActivity(true,false);
        }
    }


}
