/*
 * Shows the episode list of the show stored as JSON under "anime_info" in SPManager. onCreateView
 * binds the views, hides both jump buttons and uses a two-column grid only for the "big_tablet"
 * device model. onViewCreated then starts TaskGetEpisodes, which reports back through the
 * I_TaskEpisodeList methods. The first result builds the adapter and hides the progress bar. The
 * floating buttons jump through the list in steps of listLimiter, and the two scroll methods share
 * countCurrentItemSelected and sizeList to do it.
 */
package com.soldario.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soldario.R;
import com.soldario.adapters.CustomListEpisodesAdapter;
import com.soldario.asynctasks.TaskGetEpisodes;
import com.soldario.interfaces.I_TaskEpisodeList;
import com.soldario.models.AnimeEpisode;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

import java.util.ArrayList;

public class TabAnimeEpisodes extends Fragment implements I_TaskEpisodeList {

    private RecyclerView recyclerViewListEpisodes;
    private CustomListEpisodesAdapter customListAnimeEpisodeAdapter;
    private ProgressBar progressBar;
    /**
     * Episode count from the first result, used as the upper bound for downward jumps.
     */
    private int sizeList = 0;
    /**
     * Jump size for both buttons, and also the count above which the Down button first appears.
     */
    private int listLimiter = 100;
    private FloatingActionButton floatingActionButtonDown, floatingActionButtonUp;
    /**
     * Points to this fragment; the task and both button handlers call back through it.
     */
    private I_TaskEpisodeList interfaceListener;
    /**
     * Position of the last jump target, moved by listLimiter on each button press; downward jumps
     * keep it below sizeList.
     */
    private int countCurrentItemSelected = 0;
    private boolean usePhpBaseConnect = true;
    private AnimeShow selectedShow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab_fragment_episodes,container, false);

        recyclerViewListEpisodes = (RecyclerView)v.findViewById(R.id.recycleView_EpisodesList);
        progressBar = (ProgressBar)v.findViewById(R.id.progressBar_EpisodeList);
        progressBar.setVisibility(View.VISIBLE);
        floatingActionButtonDown = (FloatingActionButton)v.findViewById(R.id.floatingActionButton_Down);
        floatingActionButtonDown.setVisibility(View.GONE);
        floatingActionButtonUp = (FloatingActionButton)v.findViewById(R.id.floatingActionButton_Up);
        floatingActionButtonUp.setVisibility(View.GONE);

        // The task in doBackgorundTask receives this reference, so its results arrive in
        // animeEpisodeListTaskFinished below.
        interfaceListener = this;
        // A new view gets a new adapter from the next list result.
        customListAnimeEpisodeAdapter = null;
        initListeners();

        selectedShow = new AnimeShow();
        String jsonAnimeShow = SPManager.readString(getContext(), "anime_info","");
        // Replaces the default object built above with the parsed stored show; doBackgorundTask
        // reads the subtitle and ID fields from this value.
        selectedShow = new Gson().fromJson(jsonAnimeShow, AnimeShow.class);

        // Only "big_tablet" gets the two-column grid; any other value, or the "phone" default for
        // a missing one, gets a single column.
        if(SPManager.readString(getContext(),"app_device_model","phone").equals("big_tablet")){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
            recyclerViewListEpisodes.setLayoutManager(gridLayoutManager);
            recyclerViewListEpisodes.setHasFixedSize(true);
        }else{
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerViewListEpisodes.setLayoutManager(linearLayoutManager);
            recyclerViewListEpisodes.setHasFixedSize(true);
        }

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerViewListEpisodes.addItemDecoration(decoration);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The task starts only after onCreateView has returned, so the list, progress bar and
        // buttons that the callback uses are already bound.
        doBackgorundTask();
    }

    private void doBackgorundTask() {
        // An exception while building or starting the task is only printed, and the progress bar
        // stays visible.
        try {
            TaskGetEpisodes taskGetEpisodes = new TaskGetEpisodes(getContext(), interfaceListener);
            taskGetEpisodes.setRequaredData(selectedShow.getSubtitle(), selectedShow.getAnimeID() ,selectedShow.getAnimeIDfirstChar());
            taskGetEpisodes.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        floatingActionButtonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers go through interfaceListener rather than calling the scroll
                // methods directly, and the step is always listLimiter.
                interfaceListener.scollEpisodesDown(listLimiter);
            }
        });

        floatingActionButtonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interfaceListener.scollEpisodesUp(listLimiter);
            }
        });
    }

    @Override
    public void animeEpisodeListTaskFinished(ArrayList<AnimeEpisode> episodeResult) {
        try {
            // Only the first result fills the list; while an adapter exists, later results are
            // ignored, so a new list needs a new view.
            if (customListAnimeEpisodeAdapter == null) {
                customListAnimeEpisodeAdapter = new CustomListEpisodesAdapter(getActivity().getApplicationContext(),episodeResult);
                recyclerViewListEpisodes.setAdapter(customListAnimeEpisodeAdapter);
                progressBar.setVisibility(View.GONE);

                sizeList = episodeResult.size();
                // Down is offered only when the list is longer than one jump; with 100 or fewer
                // episodes both buttons stay hidden.
                if (sizeList>listLimiter){
                    floatingActionButtonDown.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scollEpisodesDown(int scrollItemIndex) {
        try {
            // Example with 250 episodes and a step of 100: the first two presses move to 100 and
            // 200 and show Up. The third gives 300, which is not below 250, so the count goes back
            // to 200, the list scrolls to the last item at 249 and Down is hidden.
            countCurrentItemSelected += scrollItemIndex;
            if (countCurrentItemSelected < sizeList) {
                recyclerViewListEpisodes.scrollToPosition(countCurrentItemSelected);
                floatingActionButtonUp.setVisibility(View.VISIBLE);
            } else {
                countCurrentItemSelected -= scrollItemIndex;
                recyclerViewListEpisodes.scrollToPosition(sizeList - 1);
                floatingActionButtonDown.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scollEpisodesUp(int scrollItemIndex) {
        try {
            // Continuing the example from 200: Up gives 100, which scrolls there and shows Down
            // again; the next press gives 0, which scrolls to the top and hides Up.
            countCurrentItemSelected -= scrollItemIndex;
            if (countCurrentItemSelected >= 0) {
                recyclerViewListEpisodes.scrollToPosition(countCurrentItemSelected);
                if (countCurrentItemSelected == 0) {
                    floatingActionButtonUp.setVisibility(View.GONE);
                }
                if (floatingActionButtonDown.getVisibility() != View.VISIBLE) {
                    floatingActionButtonDown.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void errorHappened() {
        // Only a long toast is shown; the progress bar and list are left as they are.
        try {
            Toast.makeText(getContext(), "Error Happened, report to admin", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
