/*
 * Loads shows of the type given as the first execute argument through AnimeShowLoader and reports
 * the outcome to the listener. A non-empty list is delivered. An exception, or an empty SUB or DUB
 * result, asks the listener to retry with the list type given at construction.
 */
package com.garvezo.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvezo.helpers.AnimeShowLoader;
import com.garvezo.interfaces.I_AnimeListFilter;
import com.garvezo.models.AnimeShow;

import java.util.ArrayList;

public class TaskAnimeListAdapter extends AsyncTask<String,Void,ArrayList<AnimeShow>> {

    private Context context;
    private I_AnimeListFilter i_animeList;
    private String finalListType = "";
    private String loadedAnimeType = "";

    public TaskAnimeListAdapter(Context app_context, I_AnimeListFilter interfaceListener, String primarListType) {
        context = app_context;
        i_animeList = interfaceListener;
        finalListType = primarListType;
    }

    @Override
    protected ArrayList<AnimeShow> doInBackground(String... params) {
        ArrayList<AnimeShow> list;
        try {
            // Kept in a field so onPostExecute can decide whether an empty result warrants a
            // retry.
            loadedAnimeType = params[0];
            AnimeShowLoader animeShowLoader = new AnimeShowLoader();
            list = animeShowLoader.loadDataAnimeShows(loadedAnimeType,context);
            // A null from the loader counts as an empty result, not as an error.
            if (list == null){
                list = new ArrayList<>();
            }
        }catch (Exception e){
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<AnimeShow> animeShows) {
        super.onPostExecute(animeShows);
        if (animeShows == null){
            i_animeList.tryLoadAgain(finalListType);
        }
        else if (animeShows.size() > 0){
            i_animeList.loadAnimeList(animeShows);
        }else{
            // Empty results for any other type produce no callback at all.
            if (loadedAnimeType.equals("SUB") || loadedAnimeType.equals("DUB")){
                i_animeList.tryLoadAgain(finalListType);
            }
        }
    }
}
