/*
 * Decides at startup which anime lists to download by reading cached server app-info JSON from
 * SPManager and picking the entry whose app_version equals the installed version name. The
 * constructor reads that version name and the device type; startFirstTasks starts the app-info
 * task, and then either startFirstTimeFinalTasks (copy the server entry as client info, download
 * both lists in full) or startFinalTasks (compare client and server list versions) runs. Both
 * final-task methods read the app-info JSON stored under app_info_server_data. The class hands
 * itself as I_TaskAnimeList to each PhpAppJsonTask, so animeListTaskFinished gets the download
 * result, stores state and reports to the I_NSS_TaskDone listener.
 */
package com.garvezo.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garvezo.R;
import com.garvezo.apptasks.PhpAppJsonTask;
import com.garvezo.apptasks.TaskUserControl;
import com.garvezo.interfaces.I_NSS_TaskDone;
import com.garvezo.interfaces.I_TaskAnimeList;
import com.garvezo.models.AppInfoData;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PhpBaseLogic implements I_TaskAnimeList {

	
	/**
	 * Replaced on every readServerAppInfoData call by parsing app_info_server_data; null if that
	 * JSON is empty.
	 */
	private ArrayList<AppInfoData> serverAppInfoDataList;
	
	/**
	 * Always this; passing it to the download tasks routes their results into
	 * animeListTaskFinished and setProgressInfo.
	 */
	private I_TaskAnimeList i_taskAnimeList;
	/**
	 * On first init, set from the matching server entry; on later starts, parsed from
	 * app_client_info in startFinalTasks.
	 */
	private AppInfoData clientAppInfoData;
	/**
	 * Set only by a later-start read; stays null when no entry matches the version, which makes
	 * readServerAppInfoData return false.
	 */
	private AppInfoData serverTargetAppInfoObject;

	/**
	 * Keeps its initial value if the package lookup fails.
	 */
	private String app_Version = "";
	/**
	 * Stays phone unless the screen_type resource reads tablet or big_tablet.
	 */
	private String this_deviceIs = "phone";
	private Context context;
	/**
	 * Chooses the branch in animeListTaskFinished: save server info as client info, or finish
	 * first init.
	 */
	private boolean firstTimeInit = true;
	
	private I_NSS_TaskDone iNssTaskDone;
	/**
	 * Replaced by the server entry's opened_app on a later start; a value of 0 turns the
	 * NOTIFY_MASTER task off.
	 */
	private int openedAppCountLimiter = 9;

	
	/**
	 * context must be set before checkAppVersion and checkIsPhoneOrTablet, since both read it.
	 */
	public PhpBaseLogic(Context app_Context, I_NSS_TaskDone interfaceListener, boolean firstTimeAppInit) {

		context = app_Context;
		iNssTaskDone = interfaceListener;
		firstTimeInit = firstTimeAppInit;
		i_taskAnimeList = this;

		checkAppVersion();
		checkIsPhoneOrTablet();
		
	}

	
	public void startFirstTasks(int progressVal) {

		// Takes the listener directly rather than this, so app-info results go to the caller and
		// not to animeListTaskFinished.
		PhpAppJsonTask phpAppJsonTaskAppInfo = new PhpAppJsonTask(context, "APP_INFO_AND_VIDEO_CONTROL", iNssTaskDone);
		phpAppJsonTaskAppInfo.setProgessValue(progressVal);
		phpAppJsonTaskAppInfo.execute();
		
	}
	
	
public void startFirstTimeFinalTasks() {

	   // With true, returns true for any non-empty server list, even when no entry matches the
	   // version.
	   if (readServerAppInfoData(true)) {

		   PhpAppJsonTask phpAppJsonTaskAnimeList = new PhpAppJsonTask(context, "ANIME_LIST", iNssTaskDone);
		   // Both flags true asks for full sub and dub downloads, since a fresh install has no
		   // lists yet.
		   phpAppJsonTaskAnimeList.multipleTaskAnimeList(true, true,  i_taskAnimeList);
		   phpAppJsonTaskAnimeList.execute();

	   } else {
		   
			iNssTaskDone.errorHappenedErrDialog("Somethings go wrong, check connection, try again.");
	   }
		
	}
	
public void startFinalTasks() {


	// Must run before the count check below, because it sets openedAppCountLimiter from the server
	// entry.
	if (readServerAppInfoData(false)) {

		try {

			// Example: limiter 9 and count 9 starts the NOTIFY_MASTER task; count 8 does not.
			int countOpenedMyApp = SPManager.readInt(context, "user_opened_my_app", 0);

			if ( (openedAppCountLimiter != 0) &&  (countOpenedMyApp >= openedAppCountLimiter) ) {

			 	TaskUserControl taskUserSetActive = new TaskUserControl(context, "NOTIFY_MASTER", iNssTaskDone);
				taskUserSetActive.execute();

			}


		}	catch (Exception e) {
			// Failures are only printed so the update check below still runs.
			e.printStackTrace();
		}

	   try {

		   String jsonAppInfoData = SPManager.readString(context, "app_client_info", "");
		   // Written by the first-init read; a null result sends an error dialog instead of the
		   // comparison.
		   clientAppInfoData = new Gson().fromJson(jsonAppInfoData, AppInfoData.class);
		   if (clientAppInfoData != null) {

			   checkIsUpdateRequared();
		   } else {

			   /** Error, read data failed? **/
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
	 *
	 * AppInfo data read from server  and try to find this version  data
	 * And then save this found data for client use
	 *
	 * @return true if the server data list was read and is not empty, and on a later start holds
	 * this version's entry, otherwise false
	 */


      private boolean readServerAppInfoData(boolean firstTime) {

          boolean isOkay = false;
          try {

			  String jsonAppInfoData = SPManager.readString(context, "app_info_server_data", "");
	    	  Type listType = new TypeToken<ArrayList<AppInfoData>>(){}.getType();
	    	  Gson gson = new Gson();
	    	  serverAppInfoDataList = gson.fromJson(jsonAppInfoData, listType);

			  // A null or empty list yields false and an error dialog.
			  if (serverAppInfoDataList == null || serverAppInfoDataList.size() == 0) {
				 isOkay = false;
				 iNssTaskDone.errorHappenedErrDialog("Error !");
			  } else {

				  isOkay = true;

				  if (firstTime) {

					  for (int x = 0; x < serverAppInfoDataList.size(); x++) {
						  // The first entry whose version matches wins; the break skips any later
						  // duplicates.
						  if (serverAppInfoDataList.get(x).getApp_version().equals(app_Version)) {

							  // On first init the client info is taken from the server info
							  clientAppInfoData = serverAppInfoDataList.get(x);
							  String infoClient =  new Gson().toJson(clientAppInfoData, AppInfoData.class);
							  SPManager.saveString(context, "app_client_info", infoClient);

							  String phoneVideoMode = clientAppInfoData.getPhone_videoAd_control_mode();
							  String tabletVideoMode =  clientAppInfoData.getTablet_videoAd_control_mode();

							  if (this_deviceIs.equals("phone")) {
							   SPManager.saveString(context, "phone_video_ad_mode", phoneVideoMode);
							  }
							  // Tablet and big_tablet share the tablet_video_ad_mode key.
							  if (this_deviceIs.equals("tablet") || this_deviceIs.equals("big_tablet")) {
							   SPManager.saveString(context, "tablet_video_ad_mode", tabletVideoMode);
							  }
							  /** Save this user  disabled state **/
							  SPManager.saveInt(context, SPManager.KEY_USER_DISABLED, clientAppInfoData.getDisabled());
							  break;
						  }
					  }
				  }	else {


					  // Unlike first init, this does not overwrite app_client_info; that happens
					  // only after a successful download in animeListTaskFinished.
					  for (int x = 0; x < serverAppInfoDataList.size(); x++) {
						  if (serverAppInfoDataList.get(x).getApp_version().equals(app_Version)) {


							  serverTargetAppInfoObject = serverAppInfoDataList.get(x);
							  openedAppCountLimiter = serverTargetAppInfoObject.getOpened_app();

							  String phoneVideoMode = serverTargetAppInfoObject.getPhone_videoAd_control_mode();
							  String tabletVideoMode =  serverTargetAppInfoObject.getTablet_videoAd_control_mode();

							  if (this_deviceIs.equals("phone")) {
							   SPManager.saveString(context, "phone_video_ad_mode", phoneVideoMode);
							  }
							  if (this_deviceIs.equals("tablet") || this_deviceIs.equals("big_tablet")) {
							   SPManager.saveString(context, "tablet_video_ad_mode", tabletVideoMode);
							  }

							  break;
						  }
					  }
					  // A later start also needs this version's entry.
					  isOkay = serverTargetAppInfoObject != null;

				  }
			  }

          } catch (JsonSyntaxException e) {
          	e.printStackTrace();
			  // A parse failure yields false and an error dialog.
			  isOkay = false;
			  iNssTaskDone.errorHappenedErrDialog("Error, please try again.");
          }
          return isOkay;
      }
	
	/**
	 * Compares the client's stored sub and dub list versions with the server entry's; each list is
	 * handled on its own. Example: client sub 4, server sub 7 gives 7 - 4 = 3, so a full sub
	 * download; server 6 gives 2, so an update that is full only when the server's download-all
	 * flag is set. Equal or higher client versions need no update.
	 */
	private void checkIsUpdateRequared() {

    boolean isDataUpdateRequired = false;
    boolean subUpdate = false;
    boolean dubUpdate = false;
    boolean subUpdateAll = false;
    boolean dubUpdateAll = false;

    if (clientAppInfoData.getSub_list_update_version() < serverTargetAppInfoObject.getSub_list_update_version()) {

    	isDataUpdateRequired = true;
    	subUpdate = true;

		// Server asks for a full download
		if (serverTargetAppInfoObject.getSub_download_all()) {

			subUpdateAll = true;

		}

		// 3 or more updates missed: download all data
		int servUpdate = serverTargetAppInfoObject.getSub_list_update_version();
		int clientUpdate	= clientAppInfoData.getSub_list_update_version();
		if (servUpdate - clientUpdate >= 3)  subUpdateAll = true;
    }
  
    if (clientAppInfoData.getDub_list_update_version() < serverTargetAppInfoObject.getDub_list_update_version()) {

    	isDataUpdateRequired = true;
    	dubUpdate = true;

		// Server asks for a full download
		if (serverTargetAppInfoObject.getDub_download_all()) {

			dubUpdateAll = true;

		}

		// 3 or more updates missed: download all data
		int servUpdate =  serverTargetAppInfoObject.getDub_list_update_version();
		int clientUpdate = clientAppInfoData.getDub_list_update_version();
		if (servUpdate - clientUpdate >= 3 ) dubUpdateAll = true;

    }
   
    if (!isDataUpdateRequired) {

		iNssTaskDone.appInfoMessage("No update required");
    	// Both flags report all items done and no update.
    	iNssTaskDone.doneGoToActivity(true, false);
    	
    } else {

    	// Update Required
		iNssTaskDone.appInfoMessage("Update required");

		/* Start task anime list download */

		if (subUpdate && dubUpdate) {

			/** Clear the auto-update log message before starting the update **/
			SPManager.saveString(context, "auto_update_log_message", "");

			PhpAppJsonTask phpAppJsonTaskAnimeList = new PhpAppJsonTask(context, "ANIME_LIST", iNssTaskDone);
			// No setProgessValue call here, while each single-list task below sets 100.
			phpAppJsonTaskAnimeList.multipleTaskAnimeList(subUpdateAll, dubUpdateAll, i_taskAnimeList);
	   		phpAppJsonTaskAnimeList.execute();
	   		
    	} else {
    		// The else branch is reached only when exactly one list needs an update, so its else
    		// means dub only.
    		if (subUpdate) {

				PhpAppJsonTask phpAppJsonTaskAnimeListSub = new PhpAppJsonTask(context, "ANIME_LIST", iNssTaskDone);
				phpAppJsonTaskAnimeListSub.setProgessValue(100);
				phpAppJsonTaskAnimeListSub.setTypeOfAnimeList("SUB", subUpdateAll, i_taskAnimeList);
				phpAppJsonTaskAnimeListSub.execute();
    			
    		} else {

				PhpAppJsonTask phpAppJsonTaskAnimeListDUB = new PhpAppJsonTask(context, "ANIME_LIST", iNssTaskDone);
				phpAppJsonTaskAnimeListDUB.setProgessValue(100);
				phpAppJsonTaskAnimeListDUB.setTypeOfAnimeList("DUB", dubUpdateAll, i_taskAnimeList);
				phpAppJsonTaskAnimeListDUB.execute();
    		}
    	}
    }
}

   private void checkAppVersion() {

		  try {
	
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Sets app_Version, which readServerAppInfoData compares with each entry's
			// app_version.
			app_Version = pInfo.versionName;
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    
    }    

   private void checkIsPhoneOrTablet() {

	    // A value other than the three names below leaves the phone default; the result is saved
	    // as app_device_model.
	    String whatIsDevice = context.getResources().getString(R.string.screen_type);
		
		if (whatIsDevice.toString().equals("phone") ) {
			this_deviceIs = "phone";
	    }
		if (whatIsDevice.toString().equals("tablet")) {
			this_deviceIs = "tablet";
	    }
		if (whatIsDevice.toString().equals("big_tablet")) {
			this_deviceIs = "big_tablet";
	    }

		SPManager.saveString(context, "app_device_model", this_deviceIs);

	}
   
///////////////////// ANIME LIST DATA FINISHED ////////////////////   
    
   @Override
   public void animeListTaskFinished(boolean anyError) {

	   // No state is saved on error, so app_client_info keeps the old list versions and the next
	   // start sees the update again.
	   if (anyError) {

		   // report the error to the listener
		   iNssTaskDone.errorHappenedErrDialog("Error > ?");
		   
	   } else {
		   

			// This was not first time init
			if (!firstTimeInit) {


				// Updating all done and we set server updating information for client
				String jsonAppInfoData = new Gson().toJson(serverTargetAppInfoObject, AppInfoData.class);
				// Saving the server entry as client info marks the downloaded versions as current,
				// so the next comparison finds no update.
				SPManager.saveString(context, "app_client_info", jsonAppInfoData);
				iNssTaskDone.doneGoToActivity(true ,true);


			} else {

				// First init calls no doneGoToActivity here; the listener is passed to the
				// INSERT_USER task instead.
				SPManager.saveBool(context, "app_first_time_init", false);
				TaskUserControl taskUserControlInsert = new TaskUserControl(context, "INSERT_USER", iNssTaskDone);
				taskUserControlInsert.execute();
				

			} // end else 
	   	}
   	}

   @Override
   public void setProgressInfo(int currentProgress) {

   	// Forwards each download progress value unchanged to the listener.
   	iNssTaskDone.setProgressInfo(currentProgress);

   }
}
