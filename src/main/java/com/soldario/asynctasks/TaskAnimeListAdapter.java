/*
 * Loads the shows of the type given as the first execute argument through AnimeShowLoader. It then
 * either delivers the list to the listener or asks the listener to retry with the list type given
 * at construction. A null result marks an exception, while an empty list marks a load that found
 * nothing.
 */
package com.soldario.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.soldario.helpers.AnimeShowLoader;
import com.soldario.interfaces.I_AnimeListFilter;
import com.soldario.models.AnimeShow;

import java.util.ArrayList;

public class TaskAnimeListAdapter extends AsyncTask<String, Void, ArrayList<AnimeShow>> {
    private Context context;
    private I_AnimeListFilter i_animeList;
    private String finalListType ="";
    private String loadedAnimeType = "";

    public TaskAnimeListAdapter(Context app_context, I_AnimeListFilter interfaceListener,String primarListType) {
        this.context = app_context;
        this.i_animeList = interfaceListener;
        this.finalListType = primarListType;
    }

    @Override
    protected ArrayList<AnimeShow> doInBackground(String... params) {
        ArrayList<AnimeShow> list;

        try {
            // Kept in a field so onPostExecute can decide whether an empty result warrants a
            // retry.
            this.loadedAnimeType = params[0];
            list = new ArrayList<>();

            AnimeShowLoader animeShowLoader = new AnimeShowLoader();

            list = animeShowLoader.loadDataAnimeShows(this.loadedAnimeType,this.context);
            if(list == null) {
                list = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<AnimeShow> animeShows) {
        super.onPostExecute(animeShows);

        // There are three outcomes: a failure retries, a non-empty list is delivered, and an empty
        // list retries only for "SUB" or "DUB" and otherwise produces no callback.
        if (animeShows == null) {
            // try to load anime list again with retry task
            this.i_animeList.tryLoadAgain(this.finalListType);

        }else if (animeShows.size() > 0) {
            this.i_animeList.loadAnimeList(animeShows);
        }else if (this.loadedAnimeType.equals("SUB") || this.loadedAnimeType.equals("DUB")) {
            // try to load anime list again with retry task
            this.i_animeList.tryLoadAgain(this.finalListType);
        }
    }
}
