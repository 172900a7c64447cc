/*
 * Shows the list of bookmarked shows in a RecyclerView. onViewCreated starts
 * TaskAnimeChoosedListAdapter, whose result arrives in animeChoosedListTaskFinished and either
 * builds the adapter or hands it the new list. Later, whenever the tab becomes visible while the
 * SPManager flag "recycleView_choosed_update" is set, setUserVisibleHint rereads the list from the
 * "bookmarked_shows" JSON and clears the flag. animeShowsBookmarked holds whichever list was
 * loaded last.
 */
package com.soldario.fragments;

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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.soldario.R;
import com.soldario.adapters.ChoosedAnimeListAdapter;
import com.soldario.asynctasks.TaskAnimeChoosedListAdapter;
import com.soldario.interfaces.I_Choosed_List;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TabChoosedAnime extends Fragment implements I_Choosed_List {

    private RecyclerView recyclerViewChoosed;
    private ChoosedAnimeListAdapter customListAnimeAdapterChoosed;
    /**
     * Last list loaded from either source; also the list the adapter is first created with.
     */
    private ArrayList<AnimeShow> animeShowsBookmarked;
    private ProgressBar progressBarChoosed;
    private I_Choosed_List interfaceListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View choosedView = inflater.inflate(R.layout.tab_fragment_choosed, container, false);

        // Creates the empty list before any later step calls clear() on it.
        init();

        interfaceListener = this;
        // A new view gets a new adapter from the next list result.
        customListAnimeAdapterChoosed = null;
        recyclerViewChoosed = (RecyclerView)choosedView.findViewById(R.id.recycleView_TabChoosed);
        progressBarChoosed = (ProgressBar)choosedView.findViewById(R.id.progressBarTabChoosed);
        progressBarChoosed.setVisibility(View.VISIBLE);

        String deviceIs = SPManager.readString(getContext(),"app_device_model","phone");
        // Both "tablet" and "big_tablet" get a two-column grid; any other model, including the
        // "phone" default, gets one column.
        if (deviceIs.equals("big_tablet") || deviceIs.equals("tablet")) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerViewChoosed.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerViewChoosed.setLayoutManager(linearLayoutManager);
        }

        recyclerViewChoosed.setHasFixedSize(true);
        recyclerViewChoosed.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerViewChoosed.addItemDecoration(decoration);

        return choosedView;
    }

    private void init() {
        animeShowsBookmarked = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started once the view exists, so the callback finds recyclerViewChoosed and the progress
        // bar already bound.
        doTaskChoosedList();
    }

    private void doTaskChoosedList() {
        try {
            TaskAnimeChoosedListAdapter taskAnimeChoosedListAdapter = new TaskAnimeChoosedListAdapter(
                    getContext(), interfaceListener);
            taskAnimeChoosedListAdapter.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<AnimeShow> loadDataAnime() {
        try {
            // The "[]" default makes a missing key parse to an empty list.
            String jsonBookmarkedAnimeList = SPManager.readString(getContext(), "bookmarked_shows", "[]");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<AnimeShow>>() {}.getType();
            // clear() empties the previous list object before the field is pointed at the parsed
            // list. On a JsonSyntaxException the field keeps that emptied list, so an empty list
            // is returned.
            animeShowsBookmarked.clear();
            animeShowsBookmarked = gson.fromJson(jsonBookmarkedAnimeList, listType);
            // Gson can return null here, for example for stored text "null", so an empty list is
            // used instead.
            if (animeShowsBookmarked == null){
                animeShowsBookmarked = new ArrayList<>();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return animeShowsBookmarked;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This hint can arrive when no context is attached, so SPManager is read only when one
            // is.
            if (getContext() != null){
                if (SPManager.readBool(getContext(),"recycleView_choosed_update",false)) {
                    try {
                        // If the adapter has not been built yet, this throws and is caught before
                        // the flag is reset, so the reload is tried again on the next visible
                        // hint.
                        customListAnimeAdapterChoosed.setNewData(loadDataAnime());
                        customListAnimeAdapterChoosed.notifyDataSetChanged();
                        SPManager.saveBool(getContext(), "recycleView_choosed_update", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void animeChoosedListTaskFinished(ArrayList<AnimeShow> resultChoosedList) {
        // Results that arrive after the fragment has lost its activity are dropped.
        if (getActivity() != null && getActivity().getApplicationContext() != null) {
            try {
                progressBarChoosed.setVisibility(View.GONE);
                if (animeShowsBookmarked == null) {
                    animeShowsBookmarked = new ArrayList<>();
                }
                animeShowsBookmarked.clear();
                animeShowsBookmarked = resultChoosedList;
                // The first result builds and attaches the adapter; later results replace its data
                // and redraw it.
                if (customListAnimeAdapterChoosed == null) {
                    customListAnimeAdapterChoosed = new ChoosedAnimeListAdapter(
                            getActivity().getApplicationContext(), animeShowsBookmarked);
                    recyclerViewChoosed.setAdapter(customListAnimeAdapterChoosed);
                } else {
                    customListAnimeAdapterChoosed.setNewData(animeShowsBookmarked);
                    customListAnimeAdapterChoosed.notifyDataSetChanged();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
