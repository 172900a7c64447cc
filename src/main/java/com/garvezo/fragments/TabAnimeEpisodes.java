package com.garvezo.fragments;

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

import com.garvezo.R;
import com.garvezo.adapters.CustomListEpisodesAdapter;
import com.garvezo.asynctasks.TaskGetEpisodes;
import com.garvezo.interfaces.I_TaskEpisodeList;
import com.garvezo.models.AnimeEpisode;
import com.garvezo.models.AnimeShow;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Tab Two , episode list
 */
public class TabAnimeEpisodes extends Fragment implements I_TaskEpisodeList {

    /**
     * Total episode count from the first delivered list; stays 0 until then, so the scroll methods
     * have no bound before the list arrives.
     */
    private int sizeList = 0;
    /**
     * Step size for both floating buttons: each press jumps 100 positions.
     */
    private int listLimiter = 100;
    /**
     * Position the last button press scrolled to; the scroll methods keep it between 0 and
     * sizeList - 1.
     */
    private int countCurrentItemSelected = 0;
    private boolean usePhpBaseConnect = true;

    private AnimeShow selectedShow;
    private I_TaskEpisodeList interfaceListener;
    private RecyclerView recyclerViewListEpisodes;
    private CustomListEpisodesAdapter customListAnimeEpisodeAdapter;
    private FloatingActionButton floatingActionButtonDown;
    private FloatingActionButton floatingActionButtonUp;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab_fragment_episodes, container , false);
        recyclerViewListEpisodes = (RecyclerView) v.findViewById(R.id.recycleView_EpisodesList);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar_EpisodeList);
        progressBar.setVisibility(View.VISIBLE);
        floatingActionButtonDown = (FloatingActionButton) v.findViewById(R.id.floatingActionButton_Down);
        floatingActionButtonDown.setVisibility(View.GONE);
        floatingActionButtonUp = (FloatingActionButton) v.findViewById(R.id.floatingActionButton_Up);
        floatingActionButtonUp.setVisibility(View.GONE);
        interfaceListener = this;
        // A new view gets a new adapter from the next list result.
        customListAnimeEpisodeAdapter = null;
        initListeners();

        //prepare arrayList and adapter
        selectedShow = new AnimeShow();
        // Requires "anime_info" to hold an AnimeShow as JSON. The "" default makes Gson return
        // null, which replaces the object created just above.
        String jsonAnimeShow = SPManager.readString(getContext(), "anime_info" , "");
        selectedShow = new Gson().fromJson(jsonAnimeShow, AnimeShow.class);

        //dynamically adding recycle view
        if (SPManager.readString(getContext(), "app_device_model", "phone").equals("big_tablet")){
            // Only "big_tablet" gets the two-column grid here. "tablet" and the "phone" default
            // both get the linear list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
            recyclerViewListEpisodes.setLayoutManager(gridLayoutManager);
            recyclerViewListEpisodes.setHasFixedSize(true);

        }else{
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerViewListEpisodes.setLayoutManager(linearLayoutManager);
            recyclerViewListEpisodes.setHasFixedSize(true);

        }
        //adding splitter to the list
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerViewListEpisodes.addItemDecoration(decoration);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here rather than in onCreateView so the RecyclerView and buttons exist before
        // the task's callback can touch them.
        doBackgorundTask();
    }

    /**
     * starts the asyntask for retriving the list
     * then provide it with its need
     */
    private void doBackgorundTask(){

        try{
            //Task for reciving anime episodes
            TaskGetEpisodes taskGetEpisodes = new TaskGetEpisodes(getContext(), interfaceListener);
            // The task needs these values before execute(); a null selectedShow throws here, and
            // the catch below means the task never starts.
            taskGetEpisodes.setRequaredData(selectedShow.getSubtitle(),
                    selectedShow.getAnimeID(), selectedShow.getAnimeIDfirstChar());
            taskGetEpisodes.execute();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * init the listeners to get matched with a fun
     */
    private void initListeners(){
        //creating listeners for floating buttons
        floatingActionButtonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    /**
     * the anime episodes list is ready
     * @param episodeResult -> the episode list
     */
    @Override
    public void animeEpisodeListTaskFinished(ArrayList<AnimeEpisode> episodeResult) {

        try {
            //the list is not yet loaded by adapter so we load it
            if (customListAnimeEpisodeAdapter == null) {
                // Only the first delivered list is shown; later calls find the adapter set and
                // change nothing, including sizeList.
                customListAnimeEpisodeAdapter = new CustomListEpisodesAdapter(getActivity().getApplicationContext(),
                        episodeResult);
                recyclerViewListEpisodes.setAdapter(customListAnimeEpisodeAdapter);
                progressBar.setVisibility(View.GONE);//hide the progress bar

                //getting the size of list and checking if we should set floating button
                sizeList = episodeResult.size();
                // Down appears only when there is more than one step of items. For example, 250
                // episodes shows it, and exactly 100 does not.
                if (sizeList > listLimiter) {
                    floatingActionButtonDown.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * call this method to scroll the recycle view down
     * @param scrollItemIndex -> the number of item for scrolling down
     */
    @Override
    public void scollEpisodesDown(int scrollItemIndex) {
        // Example with sizeList 250: presses go to 100 and 200. The third tries 300, which is ≥
        // 250, so the counter reverts to 200, the view jumps to the last item and Down hides.
        try {
            //moving the id downward
            countCurrentItemSelected += scrollItemIndex;

            //checks if the number of items are available or not
            if (countCurrentItemSelected < sizeList) {
                this.recyclerViewListEpisodes.scrollToPosition(countCurrentItemSelected);
                //setting the up button
                floatingActionButtonUp.setVisibility(View.VISIBLE);

            } else {

                //moving back and setting the visiblity for up and down buttons
                countCurrentItemSelected -= scrollItemIndex;
                // sizeList - 1 is the last valid index. The counter was restored, so Up steps back
                // from 200, not from 300.
                this.recyclerViewListEpisodes.scrollToPosition(sizeList - 1);
                floatingActionButtonDown.setVisibility(View.GONE);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * call this method to scroll the recycle view up
     * @param scrollItemIndex -> the number of item for scrolling up
     */

    @Override
    public void scollEpisodesUp(int scrollItemIndex) {
        // From 200, Up goes to 100 and then 0, which hides Up. A step that would go below 0
        // scrolls nothing.
        try {

            //move back
            countCurrentItemSelected -= scrollItemIndex;

            //checks if we are at the top or not
            if (countCurrentItemSelected >= 0) {

                this.recyclerViewListEpisodes.scrollToPosition(countCurrentItemSelected);

                //jumped back to top , so hide the up button
                if (countCurrentItemSelected == 0)
                    floatingActionButtonUp.setVisibility(View.GONE);

                //get ready for pressing down button if possible
                if (floatingActionButtonDown.getVisibility() != View.VISIBLE) {
                    // Any successful step up leaves room below, so Down is shown again.
                    floatingActionButtonDown.setVisibility(View.VISIBLE);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void errorHappened() {
        try {
            // The task may report after the fragment is detached, when getContext() is null; any
            // exception from the toast is only logged.
            Toast.makeText(getContext(), "Error Happened, report to admin", Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
