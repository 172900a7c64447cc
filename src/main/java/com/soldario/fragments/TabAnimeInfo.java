/*
 * Fills the info tab for the show stored as JSON under "anime_info". Name, genres, type, release,
 * status and episode count go in as text, DownloadImage loads the image, and TaskGetPlotSummary
 * fetches a plot summary. onCreateView loads the show first, then binds and fills the views, then
 * starts the plot task, whose result arrives in setupPlotSummary.
 */
package com.soldario.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.soldario.R;
import com.soldario.asynctasks.DownloadImage;
import com.soldario.asynctasks.TaskGetPlotSummary;
import com.soldario.interfaces.I_PlotSummary;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

public class TabAnimeInfo extends Fragment implements I_PlotSummary {

    private TextView plotSummeryTxtView;
    private AdView adView_FregAnimInfo_Banner;
    private AnimeShow selectedShow;
    /**
     * Set to this fragment and handed to TaskGetPlotSummary as its callback.
     */
    private I_PlotSummary i_plotSummaryListener;

    public TabAnimeInfo() {
        // A default show keeps the field non-null when there is no context or no stored JSON, so
        // the views are still filled.
        selectedShow = new AnimeShow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_fragment_animeinfo, container, false);

        // Must run before setUpInstances and the plot task, because both read selectedShow.
        loadAnimeShow();
        setUpInstances(v);

        i_plotSummaryListener = this;
        // As in setUpInstances, a show that parsed to null gets no plot task.
        if (selectedShow != null) {
            TaskGetPlotSummary taskGetPlotSummary = new TaskGetPlotSummary(i_plotSummaryListener,selectedShow.getSubtitle(),selectedShow.getAnimeID());
            taskGetPlotSummary.execute();
        }

        return v;
    }

    private void loadAnimeShow() {
        if (getContext() != null){
            String jsonAnimeShow  = SPManager.readString(getContext(),"anime_info","");
            // An empty stored string leaves the default show in place; non-empty text replaces it
            // with whatever Gson parses, which may be null.
            if (!jsonAnimeShow.isEmpty()){
                selectedShow = new Gson().fromJson(jsonAnimeShow, AnimeShow.class);
            }
        }

    }

    private void setUpInstances(View v){
        TextView titleTxtView = (TextView) v.findViewById(R.id.textView_AI_Name);
        TextView genreExstraTxtView = (TextView) v.findViewById(R.id.textView_AI_GenresExstra);
        TextView typeTxtView = (TextView) v.findViewById(R.id.textView_AI_Type);
        TextView releasedTxtView = (TextView) v.findViewById(R.id.textView_AI_Relaeased);
        TextView statusTxtView = (TextView) v.findViewById(R.id.textView_AI_status);
        TextView episodesTxtView = (TextView) v.findViewById(R.id.textView_AI_Episodes);
        // Kept as a field because setupPlotSummary writes to it later, after the task returns.
        plotSummeryTxtView = (TextView) v.findViewById(R.id.textView_AI_PlotSummery);
        ImageView animeImage = (ImageView) v.findViewById(R.id.imageView_AI_Image);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar_AI_Image);

        if (selectedShow != null){
            try {
                titleTxtView.setText(selectedShow.getAnimeName());
                genreExstraTxtView.setText("Genres: " +selectedShow.getGenreExstra());

                // Movies get "Movie" before the type text, giving "Type: Movie " followed by the
                // type.
                if (selectedShow.getMovie()) {
                    typeTxtView.setText("Type: Movie " + selectedShow.getType());
                } else {
                    typeTxtView.setText("Type: " + selectedShow.getType());
                }

                releasedTxtView.setText("Released: " + selectedShow.getReleased());
                statusTxtView.setText("Status: " + selectedShow.getStatus());
                episodesTxtView.setText("Episodes: " + selectedShow.getEpisodes());

                // The progress bar is shown before the download starts, and both it and the image
                // view are handed to DownloadImage.
                progressBar.setVisibility(View.VISIBLE);
                new DownloadImage(animeImage,progressBar).execute(selectedShow.getImageIcon());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setupPlotSummary(String retrivedPlot) {
        // A null plot leaves the summary view's text unchanged.
        if (retrivedPlot!=null) {
            try {
                plotSummeryTxtView.setText(retrivedPlot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
