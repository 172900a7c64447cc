/*
 * Shows one show's episodes as RecyclerView rows, each with a name, a watched-count label, a play
 * button and a report button. The constructor copies saved watch counts from SPManager's
 * "episodes_watched" JSON onto the given episodes. A play click raises the episode's count, writes
 * the whole watched list back under "episodes_watched", stores the chosen episode as JSON under
 * "anime_episode_to_watch_model" and opens VideoActivity. A report click opens ReportEpisodeMail
 * with the show's ID and the episode number. The watched list is read once, at construction, and
 * rewritten on every play.
 */
package com.garvezo.adapters;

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

import com.garvezo.R;
import com.garvezo.activities.ReportEpisodeMail;
import com.garvezo.activities.VideoActivity;
import com.garvezo.models.AnimeEpisode;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustomListEpisodesAdapter extends RecyclerView.Adapter<CustomListEpisodesAdapter.MyViewHolder>{

    private Context context;
    private ArrayList<AnimeEpisode> animeEpisodesList;
    /**
     * Episodes written back to "episodes_watched" on each play; filled from the saved JSON, or an
     * empty list when nothing is saved.
     */
    private ArrayList<AnimeEpisode> animeEpisodesWatched;
    private MyViewHolder customViewHolder;
    /**
     * Prefix for the row title, joined with no space, so episode number 5 is shown as "Episode5".
     */
    private String defaultEpName = "Episode";

    public CustomListEpisodesAdapter(Context context, ArrayList<AnimeEpisode> episodesList){
        this.context = context;
        this.animeEpisodesList = episodesList;
        // Read or parse failures are only printed, so the adapter is always built, with episodes
        // keeping whatever counts they came with.
        try{
            readViewedEpisodes();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /*
    Copies the saved watched counts onto the matching episodes (same AnimeID and EpisodeID).
     */
    private void readViewedEpisodes(){
        // The default is null, and Gson returns null for a null string, which sends the method to
        // the else branch and an empty watched list.
        String jsonEpisodesWatched = SPManager.readString(this.context, "episodes_watched",
                null);
        Type listType = new TypeToken<ArrayList<AnimeEpisode>>(){}.getType();
        Gson gson = new Gson();
        ArrayList<AnimeEpisode> tempEpisodesWatched = gson.fromJson(jsonEpisodesWatched, listType);
        animeEpisodesWatched = gson.fromJson(jsonEpisodesWatched, listType);
        if(tempEpisodesWatched != null){
                for(AnimeEpisode anEp : animeEpisodesList){
                    for(AnimeEpisode tempAnEp : tempEpisodesWatched){
                        // Episodes match on AnimeID through equals and on EpisodeID through ==.
                        // Each displayed episode is checked against every saved one, so if several
                        // saved entries match, the last one's count wins.
                        if(anEp.getAnimeID().equals(tempAnEp.getAnimeID()) && anEp.getEpisodeID() == tempAnEp.getEpisodeID()){
                            anEp.setWathchedTimes(tempAnEp.getWathchedTimes());
                        }
                    }
                }
            }else{
            animeEpisodesWatched = new ArrayList<>();
            }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_animepisodeslist_rowlayout,
                parent,false);
        customViewHolder = new MyViewHolder(view);
        customViewHolder.setIsRecyclable(true);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

            try{
                // Rows that are not visible get no text and no click listeners.
                if(holder.itemView.getVisibility() == View.VISIBLE) {
                    // Label cases, traced: a new episode with 0 views shows "0 New"; a new, fixed
                    // episode with 3 views shows "3 Fixed"; an episode that is not new but is
                    // fixed shows "3 fixed" in lower case; any other case shows the bare count.
                    String viewedTimes = String.valueOf(animeEpisodesList.get(position).getWathchedTimes());
                    boolean isEpFiexed = animeEpisodesList.get(position).getFixed();
                    boolean isNewEp = animeEpisodesList.get(position).getNewEpisode();

                    if(isNewEp){
                        if (viewedTimes.equals("0")){
                            holder.textView_Viewed.setText(viewedTimes+" New");
                        }else{
                            if(isEpFiexed){
                                holder.textView_Viewed.setText(viewedTimes+" Fixed");
                            }else{
                                holder.textView_Viewed.setText(viewedTimes);
                            }
                        }
                    }else{
                        if(isEpFiexed){
                            holder.textView_Viewed.setText(viewedTimes+" fixed");
                        }else{
                            holder.textView_Viewed.setText(viewedTimes);
                        }
                    }

                    holder.textView_Name.setText(this.defaultEpName + String.valueOf(animeEpisodesList.get(position).getEpisodeNumb()));

                    // The listener keeps the position from this bind, so a click acts on whatever
                    // episode sits at that index in animeEpisodesList.
                    holder.buttonPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                // The work is posted to the main looper, so it runs after the
                                // click callback returns, still on the UI thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            holder.setIsRecyclable(false);
                                            animeEpisodesList.get(position).addCountWathchedTimes(1);

                                            // The displayed episode object itself is stored on its
                                            // first play, so later plays are counted by the bump
                                            // above alone.
                                            if(!animeEpisodesWatched.contains(animeEpisodesList.get(position))){
                                                animeEpisodesWatched.add(animeEpisodesList.get(position));
                                            }

                                            Gson gson = new Gson();
                                            // The whole watched list is serialized on every play,
                                            // replacing the previous JSON.
                                            String jsonBookmarkedShows = gson.toJson(animeEpisodesWatched);
                                            SPManager.saveString(context,
                                                    "episodes_watched",
                                                    jsonBookmarkedShows);

                                            // Rebinding this row makes the label show the count
                                            // that was just raised.
                                            notifyItemChanged(position);

                                            /* Salvam episodul ales ca text JSON pentru VideoActivity. */
                                            String episodeToWatchVideo = gson.toJson(animeEpisodesList.get(position),
                                                        AnimeEpisode.class);
                                            SPManager.saveString(context,
                                                    "anime_episode_to_watch_model", episodeToWatchVideo);

                                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                                            // the context is not an Activity.
                                            Intent intent = new Intent(context, VideoActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);

                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });

                    // The report screen gets an empty "EPISODE_REPORT" extra, the show's AnimeID
                    // and the episode number, not the EpisodeID.
                    holder.reportEpisode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                holder.setIsRecyclable(false);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            Intent intent = new Intent(context, ReportEpisodeMail.class);
                                            intent.putExtra("EPISODE_REPORT","");
                                            intent.putExtra("AnimeID",animeEpisodesList.get(position).getAnimeID());
                                            intent.putExtra("EpisodeIDNumb",animeEpisodesList.get(position).getEpisodeNumb());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);

                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is kept without copying, so outside changes show up
        // once the adapter is notified.
        return animeEpisodesList.size();
    }


    /**
     * Looks up the row's four views once for each inflated row, so binding only sets text and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView textView_Name;
        private TextView textView_Viewed;
        private Button buttonPlay;
        private Button reportEpisode;

        public MyViewHolder(View itemView) {
            super(itemView);

            textView_Name = (TextView)itemView.findViewById(R.id.textV_RVEL_AnimeEpisodeName_Row);
            textView_Viewed = (TextView)itemView.findViewById(R.id.textView_RVEL_Viewed);
            buttonPlay = (Button)itemView.findViewById(R.id.button_RVEL_Watch);
            reportEpisode = (Button)itemView.findViewById(R.id.button_RVEL_Mail);
        }

    }
}
