/*
 * Loads the user's bookmarked shows from the JSON stored under "bookmarked_shows" and drops any
 * whose id appears in the removal list of the stored app-work model. The result is then handed to
 * the listener on the main thread. A missing preference parses as an empty list, and a missing
 * app-work model leaves the list unfiltered.
 */
package com.garvezo.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvezo.interfaces.I_Choosed_List;
import com.garvezo.models.AnimeShow;
import com.garvezo.models.AppWork;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TaskAnimeChoosedListAdapter extends AsyncTask<Void,Void,ArrayList<AnimeShow>> {

    private Context context;
    private I_Choosed_List i_animeChosedList;

    public TaskAnimeChoosedListAdapter(Context app_context, I_Choosed_List interfaceListener) {
        context = app_context;
        i_animeChosedList = interfaceListener;
    }

    @Override
    protected ArrayList<AnimeShow> doInBackground(Void... params) {
        ArrayList<AnimeShow> animeShowsBookmarked = new ArrayList<>();
        try {
            String jsonBookmarkedAnimeList = SPManager.readString(context, "bookmarked_shows", "[]");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<AnimeShow>>() {}.getType();
            animeShowsBookmarked = gson.fromJson(jsonBookmarkedAnimeList, listType);

            // ----------------- GET DATA FOR BAN ANIMES -----------------
            AppWork appWorkObject = new AppWork();
            String jsonAppWork = SPManager.readString(context, "app_work_model", "");
            if (!jsonAppWork.isEmpty()) {
                appWorkObject = new Gson().fromJson(jsonAppWork, AppWork.class);
            }

            // A JSON "null" yields a null list, which is replaced here by an empty one.
            if (animeShowsBookmarked == null) {
                animeShowsBookmarked = new ArrayList<>();
            }else{
                if (appWorkObject != null) {
                    if (appWorkObject.getRemoveFromChosedAnime().size() > 0) {
                        for (String bannedAnime : appWorkObject.getRemoveFromChosedAnime()) {
                            // Scans backwards and stops at the first hit, so each banned id
                            // removes at most one entry, the last one. For bookmarks [A, B, A]
                            // with A banned, index 2 is removed and [A, B] remains.
                            for (int x = animeShowsBookmarked.size() - 1; x >= 0; x--) {
                                if (animeShowsBookmarked.get(x).getAnimeID().equals(bannedAnime)) {
                                    animeShowsBookmarked.remove(x);
                                    break;
                                }
                            }
                        }
                    }
                }
            }


            return animeShowsBookmarked;

        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return animeShowsBookmarked;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AnimeShow> animeShowsResult) {
        super.onPostExecute(animeShowsResult);
        if (animeShowsResult != null){
            i_animeChosedList.animeChoosedListTaskFinished(animeShowsResult);
        }
    }
}
