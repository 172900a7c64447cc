/*
 * Produces the sorted episode list of one show, preferring a local JSON cache grouped by
 * animeCharID and falling back to a PHP endpoint. setRequaredData must be called before execute.
 * Cached episodes are filtered by animeID, and when none match, the online result is fetched,
 * appended to the cached group and written back. The listener receives the list, or errorHappened
 * when the request fails, the response is too short, or JSON parsing fails.
 */
package com.garvezo.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvezo.helpers.EpisodeReader;
import com.garvezo.interfaces.I_TaskEpisodeList;
import com.garvezo.models.AnimeEpisode;
import com.garvezo.php_manager.EpisodeList_Php;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class TaskGetEpisodes  extends AsyncTask<Void,Void,ArrayList<AnimeEpisode>> {

    private Context app_context;
    private String animeID = "";
    private String animeCharID = "";
    private String baseType = "";
    private I_TaskEpisodeList i_taskEpisodeList;

    public TaskGetEpisodes(Context context, I_TaskEpisodeList interfaceListener){
        app_context = context;
        i_taskEpisodeList = interfaceListener;
    }

    /**
     * The three values must describe the same show: the char value picks the cache group, the id
     * picks episodes within it, and all three are sent to the endpoint.
     */
    public void setRequaredData(String typeBase,String idAnime,String charAnime){
        animeID = idAnime;
        animeCharID = charAnime;
        baseType = typeBase;
    }

    @Override
    protected ArrayList<AnimeEpisode> doInBackground(Void... params) {
        ArrayList<AnimeEpisode> resultEpisodeList;
        try {
            EpisodeReader episodeReader = new EpisodeReader(app_context);
            ArrayList<AnimeEpisode> tempListEpApp;

            String jsonEpisodesList = episodeReader.loadEpisodesFromChar(animeCharID);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<AnimeEpisode>>(){}.getType();
            tempListEpApp = gson.fromJson(jsonEpisodesList,listType);

            // A missing or "null" cache parses to null and is treated as an empty group.
            if (tempListEpApp == null){
                tempListEpApp = new ArrayList<>();
            }

            // With an empty group nothing is cached yet, so the raw response can be saved as the
            // whole group without merging.
            if (tempListEpApp.size() == 0){
                //there is no episodes try to take anime from online
                EpisodeList_Php episodeList_php = new EpisodeList_Php();
                String response = episodeList_php.getEpisodeList(baseType,animeID,animeCharID);

                if (response == null){
                    return null;
                }else{
                    // Responses of ten characters or fewer are treated as failure and give null,
                    // which triggers errorHappened. A longer response that parses to an empty
                    // array is still returned as an empty list.
                    if (response.length() > 10){
                        ArrayList<AnimeEpisode> tempListEpApp1 = gson.fromJson(response,listType);
                        if (tempListEpApp1.size() != 0){
                            episodeReader.saveEpisodeList(response,animeCharID);
                        }

                        try{
                            // Sorting uses AnimeEpisode's natural order; if it throws, the list is
                            // returned unsorted instead of failing.
                            Collections.sort(tempListEpApp1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return tempListEpApp1;
                    }else{
                        return null;
                    }
                }
            }else{
                //get episodes from correct animeID

                resultEpisodeList = new ArrayList<>();

                for (AnimeEpisode anEp : tempListEpApp){
                    if (anEp.getAnimeID().equals(animeID)){
                        resultEpisodeList.add(anEp);
                    }
                }

                if (resultEpisodeList.size() != 0){
                    try{
                        Collections.sort(resultEpisodeList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return resultEpisodeList;
                }else{

                    EpisodeList_Php episodeList_php = new EpisodeList_Php();
                    String response = episodeList_php.getEpisodeList(baseType,animeID,animeCharID);

                    if (response == null){
                        return null;
                    }else{
                        if (response.length() > 10){
                            // Here the group already holds other shows' episodes, so the fetched
                            // ones are appended and the merged list is saved. Saving only the
                            // response would drop the other shows from the cache. For example, a
                            // group with 5 episodes of another show plus 3 fetched ones is saved
                            // with 8, while the returned list has 3.
                            resultEpisodeList = gson.fromJson(response,listType);
                            if (resultEpisodeList.size() != 0){
                                for (AnimeEpisode anEpisResult : resultEpisodeList){
                                    tempListEpApp.add(anEpisResult);
                                }
                                String jsonEpisodeLsit = new Gson().toJson(tempListEpApp);
                                episodeReader.saveEpisodeList(jsonEpisodeLsit,animeCharID);
                            }
                            try{
                                Collections.sort(resultEpisodeList);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return resultEpisodeList;
                        }else{
                            return null;
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AnimeEpisode> resultList) {
        super.onPostExecute(resultList);
        if (resultList != null){
            i_taskEpisodeList.animeEpisodeListTaskFinished(resultList);
        }else{
            i_taskEpisodeList.errorHappened();
        }
    }
}
