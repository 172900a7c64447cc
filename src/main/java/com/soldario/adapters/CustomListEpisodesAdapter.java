/*
 * Shows a list of anime episodes in a RecyclerView. Each row holds the episode's watch count, a
 * status tag, a play button and a report button. When the adapter is built, it reads the
 * watched-episodes JSON saved under "episodes_watched" and copies each saved counter onto the
 * matching episode object in the list it was given. Pressing play bumps that episode's counter,
 * writes the whole watched list back under the same key, saves the episode itself under
 * "anime_episode_to_watch_model" and starts VideoActivity. Pressing report starts
 * ReportEpisodeMail with the episode's anime ID and number.
 */
package com.soldario.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldario.R;
import com.soldario.activities.ReportEpisodeMail;
import com.soldario.activities.VideoActivity;
import com.soldario.models.AnimeEpisode;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustomListEpisodesAdapter extends RecyclerView.Adapter<CustomListEpisodesAdapter.MyViewHolder> {

     private Context context;
     /**
      * This is the caller's own list, held by reference. getItemCount and every bind read it, and
      * the watch counters are written into its episode objects.
      */
     private ArrayList<AnimeEpisode> animeEpisodesList;
     /**
      * Episodes saved as watched. readViewedEpisodes rebuilds this list from JSON, and it is
      * written back in full on every play. It is empty when nothing has been saved yet.
      */
     private ArrayList<AnimeEpisode> animeEpisodesWatched;
     /**
      * Prefix of the row title. The episode number is appended with no space, so episode 5 shows
      * as "Episode5".
      */
     private String defaultEpName = "Episode";

     /**
      * Refers to the holder most recently built by onCreateViewHolder; each new holder replaces
      * it.
      */
     private MyViewHolder customViewHolder;

     /**
      * Looks up the four row views once per inflated row, so binding only has to set text and
      * listeners.
      */
     public class MyViewHolder extends RecyclerView.ViewHolder {
          private TextView textView_Name; private TextView textView_Viewed;
          private Button buttonPlay; private Button reportEpisode;
          public MyViewHolder(View itemView) {
               super(itemView);
               textView_Name = (TextView)itemView.findViewById(R.id.textV_RVEL_AnimeEpisodeName_Row);
               textView_Viewed = (TextView)itemView.findViewById(R.id.textView_RVEL_Viewed);
               buttonPlay = (Button)itemView.findViewById(R.id.button_RVEL_Watch);
               reportEpisode = (Button)itemView.findViewById(R.id.button_RVEL_Mail);
          }
     }
     public CustomListEpisodesAdapter(Context context, ArrayList<AnimeEpisode> episodesList) {
          this.context = context;
          this.animeEpisodesList = episodesList;

          try{
               /*
                Load the saved watched episodes and copy their watch counters into the episodes of this list.
               */
               readViewedEpisodes();
          }catch (Exception e){e.printStackTrace();}
     }

     /**
      * Parses the saved JSON twice, giving two separate lists. The first is only read to copy
      * counters across. The second is kept as animeEpisodesWatched and is later extended and
      * saved.
      */
     private void readViewedEpisodes(){
          String jsonEpisodesWatched = SPManager.readString(context,"episodes_watched",null);
          Type listType = new TypeToken<ArrayList<AnimeEpisode>>() {}.getType();

          Gson gson = new Gson();

          ArrayList<AnimeEpisode> tempEpisodesWatched = gson.fromJson(jsonEpisodesWatched,listType);
          animeEpisodesWatched = gson.fromJson(jsonEpisodesWatched,listType);

          if(tempEpisodesWatched!=null){
               for(AnimeEpisode anEp: animeEpisodesList){
                    for(AnimeEpisode tempAnEp: tempEpisodesWatched){
                         // An episode matches a saved one when the anime IDs are equal by equals
                         // and the episode IDs are equal by ==. For example, a saved entry with
                         // the same anime ID, episode ID 3 and two watches sets this episode's
                         // counter to 2.
                         if(anEp.getAnimeID().equals(tempAnEp.getAnimeID())){
                              if(anEp.getEpisodeID()==tempAnEp.getEpisodeID()){
                                   anEp.setWathchedTimes(tempAnEp.getWathchedTimes());
                              }
                         }
                    }
               }
          }else {
               // Gson returns null for a null string, so when nothing has been saved the watched
               // list starts empty and no counters change.
               animeEpisodesWatched=new ArrayList<AnimeEpisode>();
          }
     }



     @Override
     public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          // attachToRoot is false because RecyclerView adds the row view itself. The parent is
          // still passed so that the row layout's parameters are applied.
          View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_animepisodeslist_rowlayout,parent,false);
          customViewHolder = new MyViewHolder(view);
          customViewHolder.setIsRecyclable(true);
          return customViewHolder;
     }

     @Override
     public void onBindViewHolder(final MyViewHolder holder, final int position) {
          try {
               // Binding is skipped for a row whose view is not VISIBLE, so that row keeps the
               // text and listeners it last had.
               if(holder.itemView.getVisibility()==View.VISIBLE){
                    // The counter is turned into text so that the zero case can be tested as the
                    // string "0".
                    final String viewedTimes ="" + animeEpisodesList.get(position).getWathchedTimes();
                    final boolean isEpFiexed = animeEpisodesList.get(position).getFixed();
                    final boolean isNewEp = animeEpisodesList.get(position).getNewEpisode();

                    // A new episode with 0 watches shows "0 New". A new episode that has been
                    // watched gets "Fixed" only if it is fixed, so 2 watches plus fixed gives "2
                    // Fixed". An episode that is not new shows lower-case "fixed" when fixed, and
                    // otherwise just the count.
                    if(isNewEp){
                         if(viewedTimes.equals("0")){
                              holder.textView_Viewed.setText(viewedTimes+" New");
                         }else {
                              if(isEpFiexed){
                                   holder.textView_Viewed.setText(viewedTimes+" Fixed");
                              }else {
                                   holder.textView_Viewed.setText(viewedTimes);
                              }
                         }
                    }else {
                         if(isEpFiexed){
                              holder.textView_Viewed.setText(viewedTimes+" fixed");
                         }else {
                              holder.textView_Viewed.setText(viewedTimes);
                         }
                    }

                    holder.textView_Name.setText(defaultEpName + String.valueOf(animeEpisodesList.get(position).getEpisodeNumb()));

                    // The listeners capture this holder and this bind's position. They are
                    // replaced each time the row is bound again.
                    holder.buttonPlay.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                              try {
                                   // The work is posted to the main thread's queue, so it runs
                                   // after the click handler has returned.
                                   new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                             try {
                                                  // Stops RecyclerView from reusing this holder for
                                                  // another row.
                                                  holder.setIsRecyclable(false);

                                                  // The row's own counter is bumped first. The watched
                                                  // list stores this episode object itself on its first
                                                  // play, so later plays are counted by that bump alone.
                                                  animeEpisodesList.get(position).addCountWathchedTimes(1);

                                                  // The episode is added only when the list does not
                                                  // already contain it by equals, so repeated plays do
                                                  // not add more entries.
                                                  if(!animeEpisodesWatched.contains(animeEpisodesList.get(position))){
                                                       animeEpisodesWatched.add(animeEpisodesList.get(position));
                                                  }

                                                  // Writes the whole watched list, replacing the JSON
                                                  // that readViewedEpisodes loads.
                                                  String jsonBookmarkedShows = new Gson().toJson(animeEpisodesWatched);
                                                  SPManager.saveString(context,"episodes_watched",jsonBookmarkedShows);

                                                  // Rebinds this row so that its text shows the new
                                                  // count.
                                                  notifyItemChanged(position);

                                                  // Saved after the bump, so the model passed to the
                                                  // video screen already carries the new counter.
                                                  String episodeToWatchVideo = new Gson().toJson(animeEpisodesList.get(position), AnimeEpisode.class);
                                                  SPManager.saveString(context,"anime_episode_to_watch_model",episodeToWatchVideo);

                                                  Intent intent = new Intent(context, VideoActivity.class);
                                                  // Starting an activity from a context that is not an
                                                  // Activity requires this flag, and the adapter
                                                  // accepts any Context.
                                                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                  context.startActivity(intent);
                                             }catch (Exception e){e.printStackTrace();}
                                        }
                                   });
                              }catch (Exception e){e.printStackTrace();}
                         }
                    });//on play button click listener

                    holder.reportEpisode.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                              try {
                                   // The report button marks the row unrecyclable at click time,
                                   // before posting. The play button does this inside its posted
                                   // task.
                                   holder.setIsRecyclable(false);
                                   new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                             try {
                                                  Intent intent = new Intent(context,ReportEpisodeMail.class);
                                                  // The report screen gets an empty EPISODE_REPORT
                                                  // extra and the anime ID. Under EpisodeIDNumb it
                                                  // gets the value of getEpisodeNumb.
                                                  intent.putExtra("EPISODE_REPORT","");
                                                  intent.putExtra("AnimeID",animeEpisodesList.get(position).getAnimeID());
                                                  intent.putExtra("EpisodeIDNumb",animeEpisodesList.get(position).getEpisodeNumb());

                                                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                  context.startActivity(intent);

                                             }catch (Exception e){e.printStackTrace();}
                                        }
                                   });
                              }catch (Exception e){e.printStackTrace();}
                         }
                    });//on report click listener
               }
          }catch (Exception e){
               e.printStackTrace();
          }
     }

     @Override
     public void onViewRecycled(MyViewHolder holder) {
          super.onViewRecycled(holder);
     }

     @Override
     public int getItemCount() {
          // The row count follows the shared list. Changes the caller makes to that list appear
          // only after a notify call.
          return animeEpisodesList.size();
     }

}
