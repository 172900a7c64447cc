/*
 * Runs app start-up: it reads the cached server app-info list, picks the entry whose version
 * equals the installed version name, and decides whether the anime lists must be downloaded again.
 * The constructor reads the version name and screen type first, since every later lookup matches
 * on them. startFirstTimeFinalTasks stores the matching entry as client info and requests both
 * lists in full, while startFinalTasks compares the stored client entry with the server entry for
 * each list. Anime list tasks report back through animeListTaskFinished and setProgressInfo on
 * this object, and every outcome reaches the caller through I_NSS_TaskDone.
 */
package com.soldario.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.soldario.R;
import com.soldario.apptasks.PhpAppJsonTask;
import com.soldario.apptasks.TaskUserControl;
import com.soldario.interfaces.I_NSS_TaskDone;
import com.soldario.interfaces.I_TaskAnimeList;
import com.soldario.models.AppInfoData;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PhpBaseLogic implements I_TaskAnimeList{

    /**
     * Receives every progress, message, error and completion call, and is also handed to each
     * PhpAppJsonTask and TaskUserControl created here.
     */
    private I_NSS_TaskDone iNssTaskDone;
    private Context context;
    /**
     * Set from the package versionName in the constructor and matched against each entry's
     * getApp_version; if the package lookup throws, it keeps its initial value.
     */
    private String app_Version = "";
    /**
     * One of phone, tablet or big_tablet; it selects which video ad mode key gets written.
     */
    private String this_deviceIs = "phone";
    /**
     * Decides what animeListTaskFinished does after a successful download: insert the user on a
     * first run, or save the new client info otherwise.
     */
    private boolean firstTimeInit = true;

    private ArrayList<AppInfoData> serverAppInfoDataList;
    private AppInfoData serverTargetAppInfoObject;
    private AppInfoData clientAppInfoData;


    /**
     * Replaced by the server entry's getOpened_app when the normal flow finds a match, which
     * happens before startFinalTasks compares it; a value of 0 turns off the NOTIFY_MASTER task.
     */
    private int openedAppCountLimiter = 9;

    /**
     * Always this object, passed to list tasks so their completion and progress calls come back
     * here.
     */
    private I_TaskAnimeList i_taskAnimeList;

    public PhpBaseLogic( Context app_Context, I_NSS_TaskDone interfaceListener , boolean firstTimeAppInit) {

        context = app_Context;
        iNssTaskDone = interfaceListener;
        firstTimeInit = firstTimeAppInit;
        i_taskAnimeList = this;

        // Version and device type must be known before any read of server data, because the
        // version match and the ad mode key depend on them.
        checkAppVersion();
        checkIsPhoneOrTablet();
    }

    /**
     * Starts the app info task, which reports through iNssTaskDone rather than this class; the
     * progress value is passed on unchanged.
     */
    public void startFirstTasks (int progressVal) {

        PhpAppJsonTask phpAppJsonTaskAppInfo = new PhpAppJsonTask(context, "APP_INFO_AND_VIDEO_CONTROL", iNssTaskDone);
        phpAppJsonTaskAppInfo.setProgessValue(progressVal);
        phpAppJsonTaskAppInfo.execute();

    }

    /**
     * A first run has no stored client versions to compare, so both the sub and the dub lists are
     * requested in full.
     */
    public void startFirstTimeFinalTasks() {
        if ( readServerAppInfoData(true) ) {

            PhpAppJsonTask phpAppJsonTaskAnimeList = new PhpAppJsonTask(context, "ANIME_LIST", iNssTaskDone);
            phpAppJsonTaskAnimeList.multipleTaskAnimeList(true,true,i_taskAnimeList);
            phpAppJsonTaskAnimeList.execute();
        } else {
            iNssTaskDone.errorHappenedErrDialog("Somethings go wrong, check connection, try again.");
        }
    }



    /**
     * Normal start-up: it finds the server entry for this version, may notify about the open
     * count, then compares stored client list versions with the server ones.
     */
    public void startFinalTasks() {
        if ( readServerAppInfoData(false) ) {

            try {
                int countOpenedMyApp = SPManager.readInt(context, "user_opened_my_app" ,0 );
                // For example, with a limit of 9, a stored count of 9 starts NOTIFY_MASTER while 8
                // does not; with a limit of 0 it never runs.
                if ( openedAppCountLimiter != 0 && countOpenedMyApp >= openedAppCountLimiter ) {
                    TaskUserControl taskUserSetActive = new TaskUserControl(context, "NOTIFY_MASTER" , iNssTaskDone);
                    taskUserSetActive.execute();
                }
            }catch (Exception e) {
                // A failure in the counter read or the notify task is only printed, and the update
                // check below still runs.
                e.printStackTrace();
            }

            try {
                // This client info is written on a first run (readServerAppInfoData) or after a
                // successful update (animeListTaskFinished).
                String jsonAppInfoData = SPManager.readString(context, "app_client_info", "");
                clientAppInfoData = new Gson().fromJson( jsonAppInfoData, AppInfoData.class);

                if ( clientAppInfoData != null ) {

                    checkIsUpdateRequared();

                } else {
                    iNssTaskDone.errorHappenedErrDialog("Error, read data failed? Try again");
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        } else {
            iNssTaskDone.errorHappenedErrDialog("Somethings go wrong, check connection, try again.");
        }
    }


    /**
     * On the first run, returns true whenever the cached list is non-empty, even if no entry
     * matches app_Version; a later run also needs the entry for app_Version. An empty list or
     * malformed JSON shows an error dialog and returns false. The flag selects the first-run branch.
     */
    private boolean readServerAppInfoData(boolean firstTime) {

        try {
            // Both branches read this cached list, so it must already hold server data; if the
            // list comes out absent or empty, the user sees an error dialog.
            String jsonAppInfoData = SPManager.readString(context, "app_info_server_data", "");

            Type listType = new TypeToken<ArrayList<AppInfoData>>(){}.getType();
            Gson gson = new Gson();
            serverAppInfoDataList = gson.fromJson( jsonAppInfoData, listType);

            if ( serverAppInfoDataList != null && serverAppInfoDataList.size() != 0 ) {

                if ( firstTime) {  // first time init
                    //set APP CLIENT INFO DATA
                    for (int x = 0 ; x < serverAppInfoDataList.size() ; x++) {
                        // Entries are compared by exact version string, and the first match wins.
                        if ( serverAppInfoDataList.get(x).getApp_version().equals(app_Version) ) {
                            clientAppInfoData = serverAppInfoDataList.get(x);

                            // save client info, later checks compare against it
                            String infoClient = new Gson().toJson(clientAppInfoData, AppInfoData.class);
                            SPManager.saveString(context , "app_client_info" , infoClient);

                            String phoneVideoMode = clientAppInfoData.getPhone_videoAd_control_mode();
                            String tabletVideoMode = clientAppInfoData.getTablet_videoAd_control_mode();

                            if ( this_deviceIs.equals("phone") ) {
                                SPManager.saveString(context , "phone_video_ad_mode" , phoneVideoMode);
                            }
                            // Both tablet kinds share one key, and any other device type writes
                            // neither key.
                            if ( this_deviceIs.equals("tablet") ||  this_deviceIs.equals("big_tablet") ) {
                                SPManager.saveString(context , "tablet_video_ad_mode" , tabletVideoMode);
                            }

                            SPManager.saveInt(context,SPManager.KEY_USER_DISABLED, clientAppInfoData.getDisabled());
                            break; // found right VERSION
                        }
                    }
                    // Reached even when no entry matched, so a first run does not fail on an
                    // unknown version.
                    return true;
                }

                // normal flow: find server info for this version
                for (int x = 0 ; x < serverAppInfoDataList.size() ; x++) {
                    if ( serverAppInfoDataList.get(x).getApp_version().equals(app_Version) ) {
                        serverTargetAppInfoObject = serverAppInfoDataList.get(x);

                        // Takes effect for the open-count check in startFinalTasks, which runs
                        // after this method returns.
                        openedAppCountLimiter = serverTargetAppInfoObject.getOpened_app();

                        String phoneVideoMode = serverTargetAppInfoObject.getPhone_videoAd_control_mode();
                        String tabletVideoMode = serverTargetAppInfoObject.getTablet_videoAd_control_mode();

                        if ( this_deviceIs.equals("phone") ) {
                            SPManager.saveString(context , "phone_video_ad_mode" , phoneVideoMode);
                        }
                        if ( this_deviceIs.equals("tablet") ||  this_deviceIs.equals("big_tablet") ) {
                            SPManager.saveString(context , "tablet_video_ad_mode" , tabletVideoMode);
                        }

                        break; // found right VERSION
                    }
                }
                // The field is not reset on entry, so an entry found by an earlier call on this
                // instance also yields true.
                return serverTargetAppInfoObject != null;
            } else {
                iNssTaskDone.errorHappenedErrDialog("Error !");
                return false;
            }
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
            iNssTaskDone.errorHappenedErrDialog("Error, please try again.");
            return false;
        }
    }


    /**
     * Requires clientAppInfoData and serverTargetAppInfoObject to be set, which startFinalTasks
     * ensures before calling. A list needs an update when the client version is lower than the
     * server's, and needs a full download when the server asks for it or the gap is at least 3.
     * Example: client sub 4 and server sub 7 give a gap of 3, so a full download; with server 6
     * the gap is 2, so a full download only if getSub_download_all is true.
     */
    private void checkIsUpdateRequared() {


        boolean isDataUpdateRequired = false;
        boolean subUpdate = false;
        boolean dubUpdate = false;
        boolean subUpdateAll = false;
        boolean dubUpdateAll = false;

        if ( clientAppInfoData.getSub_list_update_version() < serverTargetAppInfoObject.getSub_list_update_version() ) {
            isDataUpdateRequired = true;
            subUpdate = true;

            if ( serverTargetAppInfoObject.getSub_download_all() ) {  subUpdateAll = true; }

            int servUpdate = serverTargetAppInfoObject.getSub_list_update_version();
            int clientUpdate = clientAppInfoData.getSub_list_update_version();
            if (  servUpdate - clientUpdate  >= 3 ) {  subUpdateAll = true; }

        }

        if ( clientAppInfoData.getDub_list_update_version() < serverTargetAppInfoObject.getDub_list_update_version() ) {
            isDataUpdateRequired = true;
            dubUpdate = true;

            if ( serverTargetAppInfoObject.getDub_download_all() ) {  dubUpdateAll = true; }

            int servUpdate = serverTargetAppInfoObject.getDub_list_update_version();
            int clientUpdate = clientAppInfoData.getDub_list_update_version();

            if ( servUpdate - clientUpdate  >= 3 ) {  dubUpdateAll = true; }
        }

        if ( isDataUpdateRequired == false ) {
            iNssTaskDone.appInfoMessage("No update required");
            // The second flag false tells the receiver that no list was downloaded.
            iNssTaskDone.doneGoToActivity(true ,false);  //logic finished , go to next activity
        }

        else { // anime list update task

            iNssTaskDone.appInfoMessage("Update required");

            // When both lists changed, one task handles them with a separate full-download flag
            // for each, and the auto update log message is cleared first.
            if ( subUpdate && dubUpdate ) {

                SPManager.saveString(context, "auto_update_log_message" , "");

                    PhpAppJsonTask phpAppJsonTaskAnimeList = new PhpAppJsonTask(context, "ANIME_LIST", iNssTaskDone);
                    phpAppJsonTaskAnimeList.multipleTaskAnimeList(subUpdateAll, dubUpdateAll, i_taskAnimeList);
                    phpAppJsonTaskAnimeList.execute();

            } else  if ( subUpdate  ) {

                    PhpAppJsonTask phpAppJsonTaskAnimeListSub = new PhpAppJsonTask(context, "ANIME_LIST", iNssTaskDone);
                    phpAppJsonTaskAnimeListSub.setProgessValue(100);
                    phpAppJsonTaskAnimeListSub.setTypeOfAnimeList("SUB", subUpdateAll ,i_taskAnimeList);
                    phpAppJsonTaskAnimeListSub.execute();

            } else {

                PhpAppJsonTask phpAppJsonTaskAnimeListDUB = new PhpAppJsonTask(context, "ANIME_LIST", iNssTaskDone);
                phpAppJsonTaskAnimeListDUB.setProgessValue(100);
                phpAppJsonTaskAnimeListDUB.setTypeOfAnimeList("DUB",dubUpdateAll,i_taskAnimeList);
                phpAppJsonTaskAnimeListDUB.execute();

            }

        }
    }



    /**
     * Reads the installed versionName; on NameNotFoundException, app_Version keeps its old value.
     */
    private void checkAppVersion() {

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo( context.getPackageName(),0 );
            app_Version = pInfo.versionName;
        } catch ( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the screen_type string resource to a device type, keeping phone for any other value,
     * and saves the result under app_device_model.
     */
    private void checkIsPhoneOrTablet () {

        String whatIsDevice = context.getResources().getString(R.string.screen_type);

        if ( whatIsDevice.toString().equals("phone") ) {
            this_deviceIs = "phone";
        }

        if ( whatIsDevice.toString().equals("tablet") ) {
            this_deviceIs = "tablet";
        }

        if ( whatIsDevice.toString().equals("big_tablet") ) {
            this_deviceIs = "big_tablet";
        }

        SPManager.saveString( context , "app_device_model" , this_deviceIs );
    }

    @Override
    public void animeListTaskFinished(boolean error_happened) {
        if ( error_happened ) {

            // A failed list download only shows an error dialog, and no client info or first-run
            // flag is changed.
            iNssTaskDone.errorHappenedErrDialog("Error > ?");

        } else {
            if ( firstTimeInit == false ) {

                // Saving the server entry as the new client info makes the next startFinalTasks
                // compare against the updated versions, so the same update is not requested again.
                String jsonAppInfoData = new Gson().toJson(serverTargetAppInfoObject, AppInfoData.class);
                SPManager.saveString(context, "app_client_info", jsonAppInfoData);
                iNssTaskDone.doneGoToActivity(true ,true);

            } else {
                // mark first time init as done
                SPManager.saveBool(context, "app_first_time_init", false);
                // On a first run the flow ends by starting the INSERT_USER task; doneGoToActivity
                // is not called here.
                TaskUserControl taskUserControlInsert = new TaskUserControl(context, "INSERT_USER", iNssTaskDone);
                taskUserControlInsert.execute();
            }
        }
    }


    @Override
    public void setProgressInfo(int progressInfoInteger) {

         // Forwards list task progress to the receiver without changing it.
         iNssTaskDone.setProgressInfo( progressInfoInteger );

    }
}
