/*
 * Runs in the background to fetch the ongoing SUB list from AnimeList_Php and store the raw
 * response under "list_sub_horror_json". Saved bookmarks are then replaced with the matching shows
 * from the new list, each marked as bookmarked. setTypeOfAnimeList must be called before execute,
 * because onPostExecute reports to the listener it sets. Progress goes to the I_NSS_TaskDone
 * listener, and the finish flag given to I_TaskAnimeList is the inverse of success.
 */
package com.garvezo.apptasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvezo.interfaces.I_NSS_TaskDone;
import com.garvezo.interfaces.I_TaskAnimeList;
import com.garvezo.models.AnimeShow;
import com.garvezo.php_manager.AnimeList_Php;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PhpAnimeListUpdateTask extends AsyncTask<Void, Integer, Boolean> {

    private Context context;
    private String operationType = "NONE";
    /**
     * Published once when a response is accepted; 0 means no progress is published.
     */
    private int progressValue = 0;

    private String typeOfAnimeList = "";
    private boolean multipleTaskAnimeList = false;
    private boolean soloTaskAnimeList = false;
    private I_NSS_TaskDone i_nss_taskDone;
    private I_TaskAnimeList i_taskAnimeList;
    private ArrayList<String> animeListType;

    public PhpAnimeListUpdateTask(Context app_context, String method,
                                  I_NSS_TaskDone interfaceListener) {
        this.context = app_context;
        this.i_nss_taskDone = interfaceListener;
        this.operationType = method;

        this.animeListType = new ArrayList<>();
    }

    public void setProgessValue(int value){
        this.progressValue = value;
    }

    /**
     * Sets the list to fetch, which must be "SUB" for any work to be done, and the listener told
     * when the task finishes.
     */
    public void setTypeOfAnimeList(String type, I_TaskAnimeList iListenerPhpBaseLogic){
        this.typeOfAnimeList = type;
        this.soloTaskAnimeList = true;
        this.i_taskAnimeList = iListenerPhpBaseLogic;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isTaskCorrectlyDone = false;
        // Any type other than "SUB" does no work and the task reports failure.
        if(this.typeOfAnimeList.equals("SUB")){
            AnimeList_Php animeList_php = new AnimeList_Php();
            String response = animeList_php.getAnimeList(this.typeOfAnimeList,"ongoing");
            if(response != null)
                if(response.length() > 10){
                    if(this.progressValue > 0)
                        publishProgress(this.progressValue);
                    // The response is saved first because the bookmark step below reads it back
                    // from the same key.
                    SPManager.saveString(context, "list_sub_horror_json", response);

                    /* Bookmarked shows found in the new list are marked and saved again. */

                    String jsonBookmarkedAnimeList;
                    Gson gsonBookmarkedShows;
                    ArrayList<AnimeShow> animeShowsBookmarked;
                    Type listType;
                    ArrayList<AnimeShow> newBookmarkedList;

                    animeShowsBookmarked = new ArrayList<>();
                    jsonBookmarkedAnimeList = SPManager.readString(this.context,
                            "bookmarked_shows", "[]");
                    gsonBookmarkedShows = new Gson();
                    listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();

                    // With the "[]" default and no saved bookmarks, the list is empty and the
                    // merge is skipped.
                    animeShowsBookmarked = gsonBookmarkedShows.fromJson(jsonBookmarkedAnimeList,listType);
                    if (animeShowsBookmarked != null && animeShowsBookmarked.size() > 0){
                        newBookmarkedList = new ArrayList<>();
                        String jsonSubList;
                        ArrayList<AnimeShow> animeSubList;

                        jsonSubList = SPManager.readString(this.context,
                                "list_sub_horror_json", "[]");
                        animeSubList = gsonBookmarkedShows.fromJson(jsonSubList,listType);
                        if(animeSubList != null && animeSubList.size() > 0){
                            // For each bookmark, the first show in the new list with the same
                            // AnimeID is taken. Trace: bookmarks A and B, new list A and C, saved
                            // bookmarks become just A, the copy from the new list with its
                            // bookmark flag set.
                            for(AnimeShow anSbook : animeShowsBookmarked )
                                for(AnimeShow anSubShow : animeSubList)
                                    if(anSbook.getAnimeID().equals(anSubShow.getAnimeID())){
                                        anSubShow.setBookmarked(true);
                                        newBookmarkedList.add(anSubShow);
                                        break;
                                    }
                            // If no bookmark appears in the new list, the old saved bookmarks are
                            // left as they were.
                            if(newBookmarkedList.size() > 0){
                                animeShowsBookmarked.clear();
                                animeSubList.clear();
                                String jsonBookmarkedShows = gsonBookmarkedShows.toJson(newBookmarkedList);
                                SPManager.saveString(this.context,
                                        "bookmarked_shows",
                                        jsonBookmarkedShows);
                            }
                        }
                    }
                    // Success depends only on the response being accepted, not on the bookmark
                    // merge.
                    isTaskCorrectlyDone=true;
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
        // Inverted: a successful run passes false and a failed one passes true.
        this.i_taskAnimeList.animeListTaskFinished(!result);
    }


}
