/*
 * Shows one show's details on a tab: its name, genres, type, release, status, episode count, cover
 * image and plot summary. onCreateView first loads the show from JSON stored under "anime_info"
 * via SPManager, then fills the views from it, then starts TaskGetPlotSummary with the show's
 * subtitle and ID. The task reports back through setupPlotSummary, which writes into the plot text
 * view that setUpInstances saved in a field.
 */
package com.garvezo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvezo.R;
import com.garvezo.asynctasks.DownloadImage;
import com.garvezo.asynctasks.TaskGetPlotSummary;
import com.garvezo.interfaces.I_PlotSummary;
import com.garvezo.models.AnimeShow;
import com.garvezo.utility.SPManager;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

/**
 * The Tab One class
 */
public class TabAnimeInfo extends Fragment implements I_PlotSummary {

    /**
     * Set to this fragment in onCreateView and handed to the plot task as its callback.
     */
    private I_PlotSummary i_plotSummaryListener;
    /**
     * Kept as a field, unlike the other text views, because setupPlotSummary writes to it after
     * the view is built.
     */
    private TextView plotSummeryTxtView;
    /**
     * Starts as an empty show, so it stays non-null when no JSON is stored or there is no context.
     */
    private AnimeShow selectedShow = new AnimeShow();
    private AdView adView_FregAnimInfo_Banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab_fragment_animeinfo, container , false);

        //prepare anime infos
        loadAnimeShow();

        //prepare views
        setUpInstances(v);

        // The plot task starts only after setUpInstances, so the plot text view is already
        // assigned when the result arrives.
        i_plotSummaryListener = this;
        //start the background task for the plot summary
        // As in setUpInstances, a show that parsed to null gets no plot task.
        if (selectedShow != null) {
            TaskGetPlotSummary taskGetPlotSummary = new TaskGetPlotSummary(i_plotSummaryListener,
                    selectedShow.getSubtitle(),
                    selectedShow.getAnimeID());
            taskGetPlotSummary.execute();
        }



        return v;


    }


    /**
     * this method loads the ShowAnime object from SP
     */
    private void loadAnimeShow(){
        // Without a context nothing is read, and the empty default show is kept.
        if (getContext() != null) {
            String jsonAnimeShow = SPManager.readString(getContext(), "anime_info", "");
            // An empty string is the default for a missing key and is skipped rather than parsed.
            if (!jsonAnimeShow.isEmpty()) {
                selectedShow = new Gson().fromJson(jsonAnimeShow, AnimeShow.class);
            }
        }
    }

    /**
     * Called when the plot summary task has finished
     * @param retrivedPlot -> the result of the plot summery retriving
     */
    @Override
    public void setupPlotSummary(String retrivedPlot) {
        // A null plot leaves the text view as it is.
        if (retrivedPlot != null) {
            try {
                plotSummeryTxtView.setText(retrivedPlot);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * prepares views
     */
    private void setUpInstances(View v){

        //prepare texts
        TextView titleTxtView , genreExstraTxtView , typeTxtView,
                releasedTxtView , statusTxtView , episodesTxtView;
        titleTxtView = (TextView) v.findViewById(R.id.textView_AI_Name);
        genreExstraTxtView = (TextView) v.findViewById(R.id.textView_AI_GenresExstra);
        typeTxtView = (TextView) v.findViewById(R.id.textView_AI_Type);
        releasedTxtView = (TextView) v.findViewById(R.id.textView_AI_Relaeased);
        statusTxtView = (TextView) v.findViewById(R.id.textView_AI_status);
        episodesTxtView = (TextView) v.findViewById(R.id.textView_AI_Episodes);
        plotSummeryTxtView = (TextView) v.findViewById(R.id.textView_AI_PlotSummery);

        //prepare image
        ImageView animeImage = (ImageView) v.findViewById(R.id.imageView_AI_Image);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar_AI_Image);

        AnimeShow selectedShow = this.selectedShow;
        try {

            // A null show leaves every view with its layout text and starts no image download.
            if (selectedShow != null) {

                //initializing views
                titleTxtView.setText(this.selectedShow.getAnimeName());
                genreExstraTxtView.setText("Genres: " + this.selectedShow.getGenreExstra());
                // A movie gets "Movie " placed before its type, so its text reads "Type: Movie "
                // followed by the type.
                if (this.selectedShow.getMovie()) {
                    typeTxtView.setText("Type: Movie " + this.selectedShow.getType());
                } else {
                    typeTxtView.setText("Type: " + this.selectedShow.getType());
                }

                releasedTxtView.setText("Released: " + this.selectedShow.getReleased());
                statusTxtView.setText("Status: " + this.selectedShow.getStatus());
                episodesTxtView.setText("Episodes: " + this.selectedShow.getEpisodes());


                //loading image
                progressBar.setVisibility(View.VISIBLE);
                // The progress bar is shown first; the task is given both the image view and the
                // bar, and the image address comes from getImageIcon.
                DownloadImage downloadImage = new DownloadImage(animeImage, progressBar);
                downloadImage.execute(this.selectedShow.getImageIcon());

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
