/*
 * Refreshes the stored SUB anime list in the background and keeps the bookmarks in step with it.
 * The fetched ongoing list is saved as raw JSON. Each bookmarked show is then replaced by the show
 * with the same anime ID from the new list, marked as bookmarked. Progress goes to the
 * I_NSS_TaskDone listener given to the constructor. The outcome goes, as an error flag, to the
 * I_TaskAnimeList listener set by setTypeOfAnimeList, so that method must be called before the
 * task runs.
 */
package com.soldario.apptasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldario.interfaces.I_NSS_TaskDone;
import com.soldario.interfaces.I_TaskAnimeList;
import com.soldario.models.AnimeShow;
import com.soldario.php_manager.AnimeList_Php;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PhpAnimeListUpdateTask extends AsyncTask<Void,Integer,Boolean> {

     private Context context;
     private String operationType = "NONE";
     private I_NSS_TaskDone i_nss_taskDone;
     private I_TaskAnimeList i_taskAnimeList;
     private int progressValue =0;
     private String typeOfAnimeList ="";

     private boolean multipleTaskAnimeList = false;
     private boolean soloTaskAnimeList = false;

     private ArrayList<String> animeListType;



     public PhpAnimeListUpdateTask(Context app_context,String method, I_NSS_TaskDone interfaceListener){
          this.context = app_context;
          this.i_nss_taskDone = interfaceListener;
          this.operationType = method;
          animeListType = new ArrayList<String>();
     }

     /**
      * A value above zero is published once, after a usable response arrives. Zero publishes
      * nothing.
      */
     public void setProgessValue(int value){
          this.progressValue = value;
     }

     /**
      * Sets the list to fetch, which must be "SUB" for any work to be done, and the listener told
      * when the task finishes.
      */
     public void setTypeOfAnimeList(String type, I_TaskAnimeList iListenerPhpBaseLogic){
          typeOfAnimeList = type;
          soloTaskAnimeList = true;
          i_taskAnimeList = iListenerPhpBaseLogic;
     }

     @Override
     protected Boolean doInBackground(Void... params) {
          // Any type other than "SUB" fetches nothing and returns false.
          if(typeOfAnimeList.equals("SUB")) {
               AnimeList_Php animeList_php_sub = new AnimeList_Php();
               String responseSubsList = animeList_php_sub.getAnimeList(typeOfAnimeList,"ongoing");

               if (responseSubsList != null) {
                    // A response of 10 characters or fewer counts as a failed fetch.
                    if (responseSubsList.length() > 10) {
                         if(progressValue>0){
                              publishProgress(progressValue);
                         }

                         // The raw response is stored before bookmarks are checked, and the
                         // bookmark step reads it back from storage.
                         SPManager.saveString(context,"list_sub_horror_json",responseSubsList);

                         ArrayList<AnimeShow> animeShowArrayList = new ArrayList<AnimeShow>();
                         String jsonBookmarkedAnimeList = SPManager.readString(context, "bookmarked_shows","[]");
                         Gson gson = new Gson();
                         Type listType = new TypeToken<ArrayList<AnimeShow>>() {}.getType();
                         ArrayList<AnimeShow> animeShowsBookmarked = gson.fromJson(jsonBookmarkedAnimeList,listType);

                         // If there are no saved bookmarks, or the saved array is empty, the task
                         // still succeeds once the list is saved.
                         if(animeShowsBookmarked!=null && animeShowsBookmarked.size()>0){
                              animeShowArrayList = new ArrayList<AnimeShow>();

                              String jsonSubList = SPManager.readString(context,"list_sub_horror_json","[]");
                              ArrayList<AnimeShow> animeSubList = gson.fromJson(jsonSubList,listType);
                              ArrayList<AnimeShow> newBookmarkedList = new ArrayList<AnimeShow>();
                              if (animeSubList != null && animeSubList.size() > 0) {
                                   // Each bookmark takes the first show in the new list with an
                                   // equal anime ID. For example, bookmarks A and B checked
                                   // against a list holding A and C leave only A saved as a
                                   // bookmark, and it is now the new list's copy with its flag
                                   // set.
                                   for (AnimeShow anSbook : animeShowsBookmarked) {
                                        for (AnimeShow anSubShow : animeSubList) {
                                             if (anSbook.getAnimeID().equals(anSubShow.getAnimeID())) {
                                                  anSubShow.setBookmarked(true);
                                                  newBookmarkedList.add(anSubShow);
                                                  break;
                                             }
                                        }
                                   }
                                   // If no bookmark matches, the saved bookmarks are left as they
                                   // were and not emptied.
                                   if (newBookmarkedList.size() > 0) {
                                        animeShowsBookmarked.clear();
                                        animeSubList.clear();
                                        String jsonBookmarkedShows = new Gson().toJson(newBookmarkedList);
                                        SPManager.saveString(context, "bookmarked_shows", jsonBookmarkedShows);
                                   }
                              }
                         }
                         // Success depends only on the list being fetched and saved, not on the
                         // bookmark step.
                         return true;
                    }else{
                         return false;
                    }
               }else{
                    return false;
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

          // The listener receives an error flag, so a successful run passes false.
          i_taskAnimeList.animeListTaskFinished(!result);
     }
}
