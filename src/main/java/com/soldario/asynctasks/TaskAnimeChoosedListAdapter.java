/*
 * Loads the user's bookmarked shows from shared preferences on a background thread and drops any
 * show whose id appears in the stored app-work removal list. It then hands the list to the
 * listener on the UI thread. Parse failures are caught, so the listener still receives a list.
 */
package com.soldario.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.soldario.interfaces.I_Choosed_List;
import com.soldario.models.AnimeShow;
import com.soldario.models.AppWork;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TaskAnimeChoosedListAdapter extends AsyncTask<Void,Void,ArrayList<AnimeShow>> {
    private Context context;
    private I_Choosed_List i_animeChosedList;

    public TaskAnimeChoosedListAdapter(Context app_context,I_Choosed_List interfaceListener) {
        this.context = app_context;
        this.i_animeChosedList = interfaceListener;
    }

    @Override
    protected ArrayList<AnimeShow> doInBackground(Void... params) {
        ArrayList<AnimeShow> animeShowsBookmarked = new ArrayList<>();
        try {
            // The "[]" default parses to an empty list when nothing has been bookmarked yet.
            String jsonBookmarkedAnimeList = SPManager.readString(context,"bookmarked_shows","[]");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();
            animeShowsBookmarked = gson.fromJson(jsonBookmarkedAnimeList,listType);
            // for check anime is banned or not
            AppWork appWorkObject = new AppWork();
            // Without a saved app-work model, the default AppWork is used for the removal check.
            String jsonAppWork = SPManager.readString(context,"app_work_model","");
            if (!jsonAppWork.isEmpty()) {
                appWorkObject = new Gson().fromJson(jsonAppWork, AppWork.class);
            }
            if (animeShowsBookmarked == null) {
                animeShowsBookmarked = new ArrayList<>();
            }else {

                if (appWorkObject != null && appWorkObject.getRemoveFromChosedAnime().size()>0) {
                    for (String animeBanedID:appWorkObject.getRemoveFromChosedAnime()) {

                        // Scanning from the end keeps indices valid after a removal. The break
                        // stops at the first match, so each banned id removes at most one entry:
                        // the last matching one in the list.
                        for ( int x=animeShowsBookmarked.size()-1;x>=0;x--) {
                            if (animeShowsBookmarked.get(x).getAnimeID().equals(animeBanedID)) {
                                animeShowsBookmarked.remove(x);
                                break;
                            }
                        }
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            // If the bookmark JSON is malformed, the initial empty list is returned; if only the
            // app-work JSON is malformed, the bookmarks come back unfiltered.
            e.printStackTrace();
        }

        return animeShowsBookmarked;
    }

    @Override
    protected void onPostExecute(ArrayList<AnimeShow> animeShowsResult) {
        super.onPostExecute(animeShowsResult);
        if (animeShowsResult != null) {
            this.i_animeChosedList.animeChoosedListTaskFinished(animeShowsResult);
        }
    }
}
