package com.garvezo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.garvezo.R;
import com.garvezo.adapters.ChoosedAnimeListAdapter;
import com.garvezo.asynctasks.TaskAnimeChoosedListAdapter;
import com.garvezo.interfaces.I_Choosed_List;
import com.garvezo.models.AnimeShow;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TabChoosedAnime extends Fragment implements I_Choosed_List {

    /**
     * Points at whichever list was last loaded or delivered; results are assigned, not copied into
     * it.
     */
    private ArrayList<AnimeShow> animeShowsBookmarked;
    private ChoosedAnimeListAdapter customListAnimeAdapterChoosed;
    private I_Choosed_List interfaceListener;
    private RecyclerView recyclerViewChoosed;
    private ProgressBar progressBarChoosed;//loading animation view

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //setting the view
        View choosedView = inflater.inflate(R.layout.tab_fragment_choosed, container , false);
        //initializing variables
        init();

        //defining the interface
        interfaceListener = this;
        // A new view gets a new adapter from the next list result.
        customListAnimeAdapterChoosed = null;

        //defining the view
        recyclerViewChoosed = (RecyclerView) choosedView.findViewById(R.id.recycleView_TabChoosed);
        progressBarChoosed = (ProgressBar) choosedView.findViewById(R.id.progressBarTabChoosed);
        progressBarChoosed.setVisibility(View.VISIBLE);

        //checking if we are on tablet or phone and do the right layout
        String deviceIs = SPManager.readString(getContext(), "app_device_model", "phone");
        // Unlike the episodes tab, both "big_tablet" and "tablet" get the two-column grid.
        if (deviceIs.equals("big_tablet") || deviceIs.equals("tablet")){

            //our device is a tablet, prepare a grid
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2 );
            recyclerViewChoosed.setLayoutManager(gridLayoutManager);

        }else{

            //our device is a smart phone, prepare a linear list
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerViewChoosed.setLayoutManager(linearLayoutManager);

        }
        //setting the layout layout manager and finish

        recyclerViewChoosed.setHasFixedSize(true);
        recyclerViewChoosed.setItemAnimator(new DefaultItemAnimator());

        //adding splitter to the list
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerViewChoosed.addItemDecoration(decoration);

        return choosedView;
    }

    /**
     * initializing the variables
     */
    private void init(){

        animeShowsBookmarked = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started after the view exists so recyclerViewChoosed and progressBarChoosed are set when
        // the callback arrives.
        doTaskChoosedList();
    }

    /**
     * execute the AsyncTask for this fragment
     */
    private void doTaskChoosedList(){

        try{

            TaskAnimeChoosedListAdapter taskAnimeChoosedListAdapter = new TaskAnimeChoosedListAdapter(getContext(), interfaceListener);
            taskAnimeChoosedListAdapter.execute();

        }catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * loads the bookmarked show list
     * @return -> if an error encounter if will return the empty list
     */
    private ArrayList<AnimeShow> loadDataAnime(){
        try {
            //retrieving the anime list from sp
            String jsonBookmarkedAnimeList = SPManager.readString(getContext(), "bookmarked_shows", "[]");

            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();

            //clearing the previous list
            animeShowsBookmarked.clear();

            animeShowsBookmarked =
                    gson.fromJson(jsonBookmarkedAnimeList, listType );
            // Gson returns null for an empty stored string, so this keeps the result non-null.
            if (animeShowsBookmarked == null){
                animeShowsBookmarked = new ArrayList<>();
            }

        }catch (JsonSyntaxException e){

            // The list was cleared before parsing, so malformed JSON returns it empty.
            e.printStackTrace();
        }
        return animeShowsBookmarked;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //if fragment is changed and the data will be checked then update the view
        if (isVisibleToUser && getContext() != null){
            //checks if the recycleView should get the data
            if (SPManager.readBool(getContext(), "recycleView_choosed_update", false)){

                // The flag is cleared only after a successful refresh. If the adapter does not
                // exist yet, the exception is logged and the flag stays true, so the next time the
                // tab becomes visible it tries again.
                try{

                    //now update view data and then its count
                        customListAnimeAdapterChoosed.setNewData(loadDataAnime());
                        // setNewData alone does not redraw; the notify makes the RecyclerView
                        // rebind.
                        customListAnimeAdapterChoosed.notifyDataSetChanged();
                        //set update to false to we do not update this recycleView if nothing happened
                        SPManager.saveBool(getContext(), "recycleView_choosed_update", false);

                }catch (Exception e){

                    e.printStackTrace();
                }

            }
        }

    }


    @Override
    public void animeChoosedListTaskFinished(ArrayList<AnimeShow> resultChoosedList) {
        // The task may finish after the fragment is detached; no views are touched then.
        if (getActivity() != null && getActivity().getApplicationContext() != null){
            try{

                //now we have data, so no need to wake up the user
                progressBarChoosed.setVisibility(View.GONE);
                if (this.animeShowsBookmarked == null){
                    animeShowsBookmarked = new ArrayList<>();
                }
                animeShowsBookmarked.clear();
                animeShowsBookmarked = resultChoosedList;

               // The first result creates and attaches the adapter. Later results reuse it and
               // only swap the data.
               if (customListAnimeAdapterChoosed == null){

                    //the recycleView is not yet initialized so we load the result of task
                    //and sets the recycle view
                    customListAnimeAdapterChoosed = new ChoosedAnimeListAdapter(getActivity().getApplicationContext(), animeShowsBookmarked);
                    recyclerViewChoosed.setAdapter(customListAnimeAdapterChoosed);

                }else {

                    //we do have the adapter here , so pass the fresh data into it and notify
                    customListAnimeAdapterChoosed.setNewData(animeShowsBookmarked);
                    customListAnimeAdapterChoosed.notifyDataSetChanged();
                }

            }catch (Exception e){

                e.printStackTrace();
            }
        }
    }

}
