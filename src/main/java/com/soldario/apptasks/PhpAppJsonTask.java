/*
 * Runs one of two background fetches, chosen by the method string. "APP_INFO_AND_VIDEO_CONTROL"
 * hands the app-info response to Worker_InfoAndVideoControl. "ANIME_LIST" fetches one list or both
 * lists and passes each to Worker_AnimeList for saving and bookmark syncing. For anime lists,
 * setTypeOfAnimeList or multipleTaskAnimeList must be called before execution: they choose a
 * single run or a SUB-then-DUB run and set the listener that onPostExecute reports to. Each list
 * is fetched either in full ("normal") or as changes only ("updated"), and the listeners receive
 * an error flag rather than a success flag.
 */
package com.soldario.apptasks;

import android.content.Context;
import android.os.AsyncTask;

import com.soldario.helpers.Worker_AnimeList;
import com.soldario.helpers.Worker_InfoAndVideoControl;
import com.soldario.interfaces.I_NSS_TaskDone;
import com.soldario.interfaces.I_TaskAnimeList;
import com.soldario.php_manager.AnimeList_Php;
import com.soldario.php_manager.AppInfo_Php;

import java.util.ArrayList;

public class PhpAppJsonTask extends AsyncTask<Void,Integer,Boolean> {

     private Context context;
     private String operationType = "NONE";
     private I_NSS_TaskDone i_nss_taskDone;
     private I_TaskAnimeList i_taskAnimeList;
     private int progressValue =0;
     private String typeOfAnimeList ="";

     private boolean multipleTaskAnimeList = false;
     private boolean soloTaskAnimeList = false;

     private boolean sub_UpdatedOnly = false;
     private boolean dub_UpdatedOnly = false;
     private boolean updateOnly = false;

     private ArrayList<String> animeListType;



     public PhpAppJsonTask(Context app_context,String method, I_NSS_TaskDone interfaceListener){
          this.context = app_context;
          this.i_nss_taskDone = interfaceListener;
          this.operationType = method;
          animeListType = new ArrayList<String>();
     }

     /**
      * When updateAll is true, the full list is fetched. When it is false, updateOnly is set, so
      * only updated entries are fetched and merged.
      */
     public void setTypeOfAnimeList(String type, boolean updateAll, I_TaskAnimeList iListenerPhpBaseLogic){
          typeOfAnimeList = type;
          soloTaskAnimeList = true;
          i_taskAnimeList = iListenerPhpBaseLogic;
          if(updateAll){
               updateOnly =false;
          }else {
               updateOnly = true;
          }
     }

     /**
      * Adds SUB and then DUB, and doInBackground relies on that order: index 0 uses the SUB flag
      * and index 1 uses the DUB flag. Passing true for a type fetches its full list; passing false
      * fetches only its updates.
      */
     public void multipleTaskAnimeList(boolean updateAllSubs, boolean updateAllDubs, I_TaskAnimeList iListenerPhpBaseLogic){
          multipleTaskAnimeList = true;
          i_taskAnimeList = iListenerPhpBaseLogic;
          animeListType.add("SUB");
          animeListType.add("DUB");
          if(updateAllSubs){
               sub_UpdatedOnly =false;
          }else {
               sub_UpdatedOnly = true;
          }
          if(updateAllDubs){
               dub_UpdatedOnly =false;
          }else {
               dub_UpdatedOnly = true;
          }
     }

     /**
      * A value above zero is published after a successful step. The multi-list run replaces it
      * with its own share.
      */
     public void setProgessValue(int value){
          this.progressValue = value;
     }

     @Override
     protected Boolean doInBackground(Void... params) {
          if(this.operationType.equals("APP_INFO_AND_VIDEO_CONTROL")){
               try{
                    AppInfo_Php appInfo_php = new AppInfo_Php();
                    String responseAppinfoAndControlVideo = appInfo_php.getAppInfo();

                    // A response of 10 characters or fewer counts as failure. A null response
                    // throws on length() and ends in the catch, so it also yields false.
                    if (responseAppinfoAndControlVideo.length() > 10) {
                         if(progressValue>0){
                              publishProgress(progressValue);
                         }

                         Worker_InfoAndVideoControl worker_infoAndVideoControl = new Worker_InfoAndVideoControl(context);
                         // The task's result is whatever the worker reports.
                         return worker_infoAndVideoControl.makeInfoAndVideoControl(responseAppinfoAndControlVideo);
                    }else{
                         return false;
                    }
               }catch (Exception e){e.printStackTrace();return false;}
          }
          if(this.operationType.equals("ANIME_LIST")){
               if(multipleTaskAnimeList){
                    try {
                         String whatToGet = "normal";
                         int counTaskDoneSucces = 0;
                         // Splits 80 between the lists. With SUB and DUB, each successful list
                         // publishes 40, and 100 is published only after both have succeeded.
                         progressValue = 80/(animeListType.size());
                         for (int x = 0; x < animeListType.size(); x++) {
                              whatToGet = "normal";
                              if (x == 0 && sub_UpdatedOnly) {
                                   whatToGet = "updated";
                              }
                              if (x == 1 && dub_UpdatedOnly) {
                                   whatToGet = "updated";
                              }
                              System.out.println(animeListType.get(x) + " whatToGet: " + whatToGet);

                              AnimeList_Php animeList_php = new AnimeList_Php();
                              String responseAnimeList = animeList_php.getAnimeList(animeListType.get(x), whatToGet);

                              if (responseAnimeList!=null && responseAnimeList.length() > 10) {
                                   Worker_AnimeList worker_animeList = new Worker_AnimeList(context);
                                   // A full list replaces the stored one, and the bookmarks are
                                   // then synced to it. An updated list is saved and synced in one
                                   // worker call.
                                   if (whatToGet.equals("normal")) {
                                        worker_animeList.saveAnimeList(animeListType.get(x), responseAnimeList);
                                        worker_animeList.synhroBookmarkedShowsWithList(animeListType.get(x));
                                   } else {
                                        worker_animeList.saveAndSynhroUpdatedList(animeListType.get(x), responseAnimeList);
                                   }
                                   counTaskDoneSucces++;
                                   if (progressValue > 0) {
                                        publishProgress(progressValue);
                                   }
                              }
                         }
                         // A partial failure still counts as success when either list was an
                         // updates-only fetch. For example, full SUB and full DUB with DUB failing
                         // gives false, while updates-only SUB with both lists failing gives true.
                         if (counTaskDoneSucces == animeListType.size()) {
                              publishProgress(100);
                              return true;
                         } else {
                              if(sub_UpdatedOnly || dub_UpdatedOnly) {
                                   return true;
                              }else{
                                   return false;
                              }
                         }
                    }catch (Exception e){e.printStackTrace(); return false;}
               }else{
                    // The SUB branch and the branch for other types run the same steps, and both
                    // fetch typeOfAnimeList.
                    if (typeOfAnimeList.equals("SUB")) {
                         String whatToGet = "normal";
                         if(updateOnly){whatToGet = "updated";}

                         AnimeList_Php animeList_php = new AnimeList_Php();
                         String responseAnimeList = animeList_php.getAnimeList(typeOfAnimeList,whatToGet);

                         if(responseAnimeList!=null){
                              if (responseAnimeList.length() > 10) {
                                   // 25 is published as soon as a usable response arrives, before
                                   // the worker runs.
                                   publishProgress(25);
                                   Worker_AnimeList worker_animeList = new Worker_AnimeList(context);
                                   if(whatToGet.equals("normal")){
                                        worker_animeList.saveAnimeList(typeOfAnimeList,responseAnimeList);
                                        worker_animeList.synhroBookmarkedShowsWithList(typeOfAnimeList);
                                        if(progressValue>0){
                                             publishProgress(progressValue);
                                        }
                                   }else{
                                        worker_animeList.saveAndSynhroUpdatedList(typeOfAnimeList,responseAnimeList);
                                        if(progressValue>0){
                                             publishProgress(progressValue);
                                        }
                                   }
                                   // A null response skips this block and reaches the final return
                                   // false.
                                   return true;
                              }else{
                                   return false;
                              }
                         }
                    }else{
                         // Any type other than "SUB", DUB included, takes this branch.
                         String whatToGet = "normal";
                         if(updateOnly){whatToGet = "updated";}

                         AnimeList_Php animeList_php = new AnimeList_Php();
                         String responseAnimeList = animeList_php.getAnimeList(typeOfAnimeList,whatToGet);

                         if(responseAnimeList!=null){
                              if (responseAnimeList.length() > 10) {
                                   publishProgress(25);
                                   Worker_AnimeList worker_animeList = new Worker_AnimeList(context);
                                   if(whatToGet.equals("normal")){
                                        worker_animeList.saveAnimeList(typeOfAnimeList,responseAnimeList);
                                        worker_animeList.synhroBookmarkedShowsWithList(typeOfAnimeList);
                                        if(progressValue>0){
                                             publishProgress(progressValue);
                                        }
                                   }else{
                                        worker_animeList.saveAndSynhroUpdatedList(typeOfAnimeList,responseAnimeList);
                                        if(progressValue>0){
                                             publishProgress(progressValue);
                                        }
                                   }
                                   return true;
                              }else{
                                   return false;
                              }
                         }
                    }

               }
          }
          return false;
     }

     @Override
     protected void onProgressUpdate(Integer... values) {
          super.onProgressUpdate(values);
          i_nss_taskDone.setProgressInfo(values[0]);
     }

     @Override
     protected void onPostExecute(Boolean result) {
          super.onPostExecute(result);
          // The listener gets true on failure and false on success.
          if(this.operationType.equals("APP_INFO_AND_VIDEO_CONTROL")) {
               if (!result) {
                    i_nss_taskDone.appInfoFinished(true);
               } else {
                    i_nss_taskDone.appInfoFinished(false);
               }
          }
          if(this.operationType.equals("ANIME_LIST")){
               boolean errorValue =true;
               // Each mode reports through the listener set by its setup method and passes the
               // negated result, so true means the run failed.
               if(multipleTaskAnimeList){
                    i_taskAnimeList.animeListTaskFinished(!result);
               }
               if(soloTaskAnimeList){
                    errorValue = result ? false:true;
                    i_taskAnimeList.animeListTaskFinished(errorValue);
               }
          }
     }
}
