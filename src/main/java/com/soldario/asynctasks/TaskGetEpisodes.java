/*
 * Produces the sorted episode list for one show, preferring a local cache that EpisodeReader keeps
 * per character key and that may hold episodes of several shows. When the cache is empty for the
 * key, or has nothing for this show id, the list is fetched from the server and the cache is
 * written with the new episodes. setRequaredData must be called before execute. The listener gets
 * the list, or errorHappened when doInBackground returns null.
 */
package com.soldario.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.soldario.helpers.EpisodeReader;
import com.soldario.interfaces.I_TaskEpisodeList;
import com.soldario.models.AnimeEpisode;
import com.soldario.php_manager.EpisodeList_Php;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class TaskGetEpisodes extends AsyncTask<Void, Void, ArrayList<AnimeEpisode>> {
    private Context app_context;
    private I_TaskEpisodeList i_taskEpisodeList;
    /**
     * These are empty by default, so skipping setRequaredData sends empty ids to the cache and the
     * server.
     */
    private String animeID="",animeCharID = "",baseType = "";

    public TaskGetEpisodes(Context context,I_TaskEpisodeList interfaceListener){
        this.app_context = context;
        this.i_taskEpisodeList = interfaceListener;
    }

    public void setRequaredData(String typeBase,String idAnime,String charAnime){
        this.animeID = idAnime;
        this.animeCharID = charAnime;
        this.baseType = typeBase;
    }

    @Override
    protected ArrayList<AnimeEpisode> doInBackground(Void... params) {
        ArrayList<AnimeEpisode> resultEpisodeList;
        try {
            // load saved episode list for this char
            EpisodeReader er = new EpisodeReader(this.app_context);
            ArrayList<AnimeEpisode> tempListEpApp = new ArrayList<>();
            String jsonEpisodesList = er.loadEpisodesFromChar(this.animeCharID);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<AnimeEpisode>>(){}.getType();
            // If the stored JSON parses to null, the next lines treat it as an empty cache.
            tempListEpApp = gson.fromJson(jsonEpisodesList,listType);
            if (tempListEpApp == null) {
                tempListEpApp = new ArrayList<>();
            }

            // With an empty cache, the server response becomes the result and, when it has
            // entries, the whole cached list for this key.
            if (tempListEpApp.size() == 0) {
                // load online episode list from server
                EpisodeList_Php episodeList_php = new EpisodeList_Php();
                String response = episodeList_php.getEpisodeList(this.baseType,this.animeID,this.animeCharID);
                if (response != null ) {
                    // Responses of ten characters or fewer count as having no episodes; for
                    // example, "[]" has length 2, yields null and leads to errorHappened.
                    if (response.length() > 10) {
                        //parse episode list
                        resultEpisodeList = gson.fromJson(response,listType);

                        if (resultEpisodeList.size() != 0) {
                            // Stores the raw response text rather than a re-serialized list.
                            er.saveEpisodeList(response,this.animeCharID);
                        }
                        // sort episodes
                        try {
                            // Sorting uses AnimeEpisode's natural order; if it throws, the list is
                            // returned unsorted.
                            Collections.sort(resultEpisodeList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        resultEpisodeList = null;
                    }

                }else {
                    resultEpisodeList = null;
                }
            }else {
                // On a cache hit, keep only the cached episodes whose anime id equals this show's
                // id.
                resultEpisodeList = new ArrayList<>();

                for (AnimeEpisode anEp:tempListEpApp) {
                    if (anEp.getAnimeID().equals(this.animeID)) {
                        resultEpisodeList.add(anEp);
                    }
                }

                if (resultEpisodeList.size() != 0) {
                    // sort episodes
                    try {
                        Collections.sort(resultEpisodeList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // load online episode list from server
                    EpisodeList_Php episodeList_php = new EpisodeList_Php();
                    String response = episodeList_php.getEpisodeList(this.baseType,this.animeID,this.animeCharID);
                    if (response != null ) {
                        if (response.length() > 10) {
                            //parse episode list
                            resultEpisodeList = gson.fromJson(response,listType);

                            if (resultEpisodeList.size() != 0) {
                                // make complete char list
                                for (AnimeEpisode anEpisResult:resultEpisodeList) {
                                    // Appends the new episodes to the full cached list, so entries
                                    // of other shows under the same key are kept when the cache is
                                    // rewritten.
                                    tempListEpApp.add(anEpisResult);
                                }
                                String jsonEpisodeLsit = new Gson().toJson(tempListEpApp);
                                er.saveEpisodeList(jsonEpisodeLsit,this.animeCharID);
                            }

                            // sort episodes
                            try {
                                Collections.sort(resultEpisodeList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            resultEpisodeList = null;
                        }

                    }else {
                        resultEpisodeList = null;
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed cached or server JSON ends in null, and the listener gets errorHappened.
            e.printStackTrace();
            resultEpisodeList = null;
        }
        return resultEpisodeList;
    }

    @Override
    protected void onPostExecute(ArrayList<AnimeEpisode> resultList) {
        super.onPostExecute(resultList);

            if (resultList != null) {
                this.i_taskEpisodeList.animeEpisodeListTaskFinished(resultList);
            }else {
                this.i_taskEpisodeList.errorHappened();
            }
        }
}
