/*
 * Background task whose method string chooses the job. "APP_INFO_AND_VIDEO_CONTROL" fetches app
 * info and passes it to Worker_InfoAndVideoControl. "ANIME_LIST" fetches anime lists from
 * AnimeList_Php and passes them to Worker_AnimeList, either SUB and DUB together
 * (multipleTaskAnimeList) or one type (setTypeOfAnimeList), requesting each as "normal" (saved,
 * then bookmarks synced) or "updated" (saveAndSynhroUpdatedList). Progress goes to I_NSS_TaskDone.
 * Completion goes to appInfoFinished or animeListTaskFinished, both with the success flag
 * inverted, and the list listener is only told when one of the two setters ran before execute.
 */
package com.garvezo.apptasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvezo.helpers.Worker_AnimeList;
import com.garvezo.helpers.Worker_InfoAndVideoControl;
import com.garvezo.interfaces.I_NSS_TaskDone;
import com.garvezo.interfaces.I_TaskAnimeList;
import com.garvezo.php_manager.AnimeList_Php;
import com.garvezo.php_manager.AppInfo_Php;

import java.util.ArrayList;

public class PhpAppJsonTask extends AsyncTask<Void, Integer, Boolean> {

    private Context context;
    private String operationType = "NONE";
    private int progressValue = 0;

    private String typeOfAnimeList = "";
    private boolean multipleTaskAnimeList = false;
    private boolean soloTaskAnimeList = false;
    private boolean sub_UpdatedOnly = false;
    private boolean dub_UpdatedOnly = false;
    private boolean updateOnly = false;
    private I_NSS_TaskDone i_nss_taskDone;
    private I_TaskAnimeList i_taskAnimeList;
    private ArrayList<String> animeListType;

    public PhpAppJsonTask(Context app_context, String method, I_NSS_TaskDone interfaceListener) {
        this.context = app_context;
        this.i_nss_taskDone = interfaceListener;
        this.operationType = method;

        this.animeListType = new ArrayList<>();
    }

    /**
     * updateAll false makes the fetch ask for "updated" instead of "normal".
     */
    public void setTypeOfAnimeList(String type, boolean updateAll, I_TaskAnimeList iListenerPhpBaseLogic){
        this.typeOfAnimeList = type;
        this.soloTaskAnimeList = true;
        this.i_taskAnimeList = iListenerPhpBaseLogic;

        if(updateAll)
            this.updateOnly = false;
        else
            this.updateOnly = true;
    }

    // Fetches both the SUB and the DUB list in one run.
    public void multipleTaskAnimeList(boolean updateAllSubs, boolean updateAllDubs,
                                      I_TaskAnimeList iListenerPhpBaseLogic){
        this.multipleTaskAnimeList = true;
        this.i_taskAnimeList = iListenerPhpBaseLogic;
        // Order matters: index 0 is checked against sub_UpdatedOnly and index 1 against
        // dub_UpdatedOnly. Each call adds two more entries.
        this.animeListType.add("SUB");
        this.animeListType.add("DUB");
        if(updateAllSubs)
            this.sub_UpdatedOnly = false;
        else
            this.sub_UpdatedOnly = true;

        if(updateAllDubs)
            this.dub_UpdatedOnly = false;
        else
            this.dub_UpdatedOnly = true;
    }

    public void setProgessValue(int value){
        this.progressValue = value;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isTaskCorrectlyDone = false;
        if(this.operationType.equals("APP_INFO_AND_VIDEO_CONTROL")) {
            try{
                AppInfo_Php appInfo_php = new AppInfo_Php();
                String response = appInfo_php.getAppInfo();
                // A null response throws here and is caught below, which counts as failure.
                if(response.length() > 10){
                    if(this.progressValue > 0)
                        publishProgress(this.progressValue);
                    Worker_InfoAndVideoControl worker_infoAndVideoControl =
                            new Worker_InfoAndVideoControl(this.context);
                    isTaskCorrectlyDone = worker_infoAndVideoControl.makeInfoAndVideoControl(response);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                isTaskCorrectlyDone = false;
            }
        }
        /* Folosit pentru lista Animelor Json.
         */
        if(this.operationType.equals("ANIME_LIST")) {

            if(multipleTaskAnimeList){
                // Variabila pentru a verifica daca ambele liste sunt ok.
                int counTaskDoneSucces = 0;
                try{
                    // The 80 percent share is split over the lists. With two lists, each success
                    // publishes 40, and 100 is published once both succeed.
                    this.progressValue = 80/this.animeListType.size();
                    for(int x = 0 ; x < this.animeListType.size(); x++){
                        /* Partea de whatToGet. */
                        String whatToGet = "normal";
                        if( x == 0 && this.sub_UpdatedOnly)
                            whatToGet = "updated";
                        if( x == 1 && this.dub_UpdatedOnly)
                            whatToGet = "updated";

                        System.out.println(this.animeListType.get(x)+ " whatToGet: "+whatToGet);

                        AnimeList_Php animeList_php = new AnimeList_Php();
                        String response = animeList_php.getAnimeList(this.animeListType.get(x),whatToGet);
                        if(response != null)
                            if(response.length() > 10){
                                Worker_AnimeList worker_animeList = new Worker_AnimeList(this.context);
                                if(whatToGet.equals("normal")){
                                    worker_animeList.saveAnimeList(this.animeListType.get(x),response);
                                    // Sync the bookmarked shows with the new list.
                                    worker_animeList.synhroBookmarkedShowsWithList(this.animeListType.get(x));
                                }else{
                                    worker_animeList.saveAndSynhroUpdatedList(this.animeListType.get(x),response);
                                }
                                // A list counts as done only when its response is longer than 10
                                // characters. A bad response is skipped without stopping the loop.
                                counTaskDoneSucces++;
                                if(this.progressValue > 0)
                                    publishProgress(this.progressValue);
                            }

                    }
                    if(counTaskDoneSucces == this.animeListType.size()){
                        publishProgress(100);
                        return true;
                    }else{
                        // Partial success is still reported as success when either list was
                        // requested as updated-only. Trace: SUB normal fails and DUB updated
                        // succeeds, so the result is true.
                        if(this.sub_UpdatedOnly || this.dub_UpdatedOnly)
                            return true;
                        else
                            return false;
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    // Every path of the two-list branch returns, so the single-list code below
                    // runs only when multipleTaskAnimeList was not used.
                    return false;
                }

            }

            // Single task list, normal or updated only.

            if(this.typeOfAnimeList.equals("SUB")) {
                /* Partea de whatToGet. */
                String whatToGet = "normal";
                if(this.updateOnly)
                    whatToGet = "updated";

                AnimeList_Php animeList_php = new AnimeList_Php();
                String response = animeList_php.getAnimeList(this.typeOfAnimeList,whatToGet);
                if(response != null)
                    if(response.length() > 10){
                        // 25 is published first, then progressValue after saving if it was set
                        // above 0.
                        publishProgress(25);
                        Worker_AnimeList worker_animeList = new Worker_AnimeList(this.context);
                        if(whatToGet.equals("normal")){
                            worker_animeList.saveAnimeList(this.typeOfAnimeList,response);
                            // Sync the bookmarked shows with the new list.
                            worker_animeList.synhroBookmarkedShowsWithList(this.typeOfAnimeList);
                            if(this.progressValue > 0)
                                publishProgress(this.progressValue);
                        }else{
                            worker_animeList.saveAndSynhroUpdatedList(this.typeOfAnimeList,response);
                            if(this.progressValue > 0)
                                publishProgress(this.progressValue);
                        }
                        // This path has no try block. A null or short response falls through to
                        // return false.
                        return true;
                    }
            }else{
                /* Partea de whatToGet. */
                String whatToGet = "normal";
                if(this.updateOnly)
                    whatToGet = "updated";

                AnimeList_Php animeList_php = new AnimeList_Php();
                String response = animeList_php.getAnimeList(this.typeOfAnimeList,whatToGet);
                if(response != null)
                    if(response.length() > 10){
                        publishProgress(25);
                        Worker_AnimeList worker_animeList = new Worker_AnimeList(this.context);
                        if(whatToGet.equals("normal")){
                            worker_animeList.saveAnimeList(this.typeOfAnimeList,response);
                            // Sync the bookmarked shows with the new list.
                            worker_animeList.synhroBookmarkedShowsWithList(this.typeOfAnimeList);
                            if(this.progressValue > 0)
                                publishProgress(this.progressValue);
                        }else{
                            worker_animeList.saveAndSynhroUpdatedList(this.typeOfAnimeList,response);
                            if(this.progressValue > 0)
                                publishProgress(this.progressValue);
                        }
                        return true;
                    }
            }

        }
        return isTaskCorrectlyDone;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        this.i_nss_taskDone.setProgressInfo(values[0]);

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(operationType.equals("APP_INFO_AND_VIDEO_CONTROL")){
            // Inverted: a failed fetch passes true and a successful one passes false.
            if(!result)
                this.i_nss_taskDone.appInfoFinished(true);
            else
                this.i_nss_taskDone.appInfoFinished(false);
        }
        if(this.operationType.equals("ANIME_LIST")){
            if(this.multipleTaskAnimeList)
                this.i_taskAnimeList.animeListTaskFinished(!result);
            // If both list setters were called, both flags are set and the listener is told twice.
            if(this.soloTaskAnimeList)
                this.i_taskAnimeList.animeListTaskFinished(result ? false : true );
        }
    }


}
