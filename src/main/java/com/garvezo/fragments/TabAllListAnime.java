/*
 * Lists anime shows in a RecyclerView and lets the user switch between SUB and DUB lists, narrow
 * them by genre through a filter dialog, and search them with typed text. Picking a spinner entry
 * starts a TaskAnimeListAdapter with this fragment as its I_AnimeListFilter listener.
 * loadAnimeList installs the result and filterAnimeList shows a genre subset, while animeShows
 * stays the full list that search clearing and refreshes fall back to. The adapter is created
 * lazily on the first result after each new view, so the methods that use it check for null or
 * catch the failure. Search typing is debounced through the shared handler and the sizeTxtSearch
 * field.
 */
package com.garvezo.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

import com.garvezo.R;
import com.garvezo.adapters.CustomListAnimeAdapter;
import com.garvezo.adapters.SpinnerArrayAdapterAlist;
import com.garvezo.asynctasks.TaskAnimeListAdapter;
import com.garvezo.dialogs.FilterDialog;
import com.garvezo.interfaces.I_AnimeListFilter;
import com.garvezo.models.AnimeShow;
import com.garvezo.utility.SPManager;

import java.util.ArrayList;

/**
 * Implements its own filter interface so it can pass itself both to the loading task and to
 * FilterDialog.
 */
public class TabAllListAnime extends Fragment
        implements AdapterView.OnItemSelectedListener, I_AnimeListFilter, SearchView.OnQueryTextListener {

    /***********************************************
     * Variables
     **********************************************/
    private RecyclerView recyclerViewListAnime;
    /**
     * Full list from the last load; the filter dialog works from it, and clearing the search or an
     * update refresh shows it again.
     */
    private ArrayList<AnimeShow> animeShows;
    private CustomListAnimeAdapter customListAnimeAdapter;
    private Spinner listSpinner;
    private Button filterButton;
    /**
     * Always this fragment, set in onCreateView, and handed to the task and the filter dialog as
     * their callback target.
     */
    private I_AnimeListFilter interfaceListener;
    /**
     * Either "sub" or "dub", kept in step with the spinner and passed to FilterDialog.
     */
    private String loadedAnimeType = "sub";
    private ProgressBar progressBar;
    /**
     * Device class read through SPManager; "big_tablet" and "tablet" give a two-column grid, and
     * anything else gives a single vertical list.
     */
    private String deviceIs = "phone";
    /**
     * Length of the newest query text; each delayed search compares against it to tell whether
     * newer typing has happened.
     */
    private int sizeTxtSearch = 0;
    /**
     * Created with the fragment, so its delayed search runnables run on the Looper of the thread
     * that built the fragment.
     */
    final Handler handler = new Handler();

    /***********************************************
     * searchView
     **********************************************/
    private SearchView searchView;
    public TabAllListAnime() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab_fragment_allanimelist, container, false);
        animeShows = new ArrayList<>();

        searchView = v.findViewById(R.id.searchAnime);
        searchView.isIconfiedByDefault();
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint("Search anime SUB");
        // Text changes go to onQueryTextChange, which debounces them before searching.
        searchView.setOnQueryTextListener(this);

        recyclerViewListAnime = v.findViewById(R.id.recycleView_AnimeList);
        filterButton = v.findViewById(R.id.button_AI_Filter);
        listSpinner = v.findViewById(R.id.spinner_AL);
        progressBar = v.findViewById(R.id.progressBar_AnimeList);
        // The bar stays visible until loadAnimeList hides it.
        progressBar.setVisibility(View.VISIBLE);
        interfaceListener = this;
        // A new view gets a new adapter from the next list result.
        customListAnimeAdapter = null;
        // Read before the layout manager is chosen; the default "phone" applies when nothing was
        // stored.
        deviceIs = SPManager.readString(getContext(), "app_device_model", "phone");

        // Both tablet classes get the same two-column grid; only other devices use a linear list.
        if (deviceIs.equals("big_tablet")){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
            recyclerViewListAnime.setLayoutManager(gridLayoutManager);
        } else if (deviceIs.equals("tablet")){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
            recyclerViewListAnime.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerViewListAnime.setLayoutManager(linearLayoutManager);
        }

        // Fixed size tells RecyclerView that content changes do not alter its own dimensions, so
        // it can skip re-measuring on data updates.
        recyclerViewListAnime.setHasFixedSize(true);
        recyclerViewListAnime.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerViewListAnime.addItemDecoration(dividerItemDecoration);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open filter dialog
                try{
                    // The dialog gets the full animeShows list and the current sub/dub type and
                    // reports back through interfaceListener; any failure building or showing it
                    // is only printed, leaving the list as it was.
                    FilterDialog filterDialog = new FilterDialog(getContext(), loadedAnimeType, animeShows);
                    filterDialog.setInterfaceListener(interfaceListener);
                    filterDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Setting the spinner adapter leads Android to report the initial selection, position 0,
        // so this also starts the first SUB load.
        initSpinner();

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                try{
                    searchView.setIconifiedByDefault(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false lets SearchView carry out its default close behaviour after this
                // handler.
                return false;
            }
        });


        return v;
    }

    /**
     * Positions 0 and 1 are SUB and DUB, in the order onItemSelected expects.
     */
    private void initSpinner(){
        listSpinner.setOnItemSelectedListener(this);

        ArrayList<String> dataSpinner = new ArrayList<>();
        dataSpinner.add("SUB");
        dataSpinner.add("DUB");

        SpinnerArrayAdapterAlist dataAdapter =
                new SpinnerArrayAdapterAlist(
                        getContext(), R.layout.spinner_normal_dropdown_item, dataSpinner);
        listSpinner.setAdapter(dataAdapter);
    }

    /**
     * Shows the progress bar and runs a new TaskAnimeListAdapter, with sub_dub_all as its argument
     * and primarType given to its constructor. If creating or starting the task throws, the error
     * is printed and the bar stays visible.
     */
    private void doBackgorundTask(String sub_dub_all, String primarType){
        progressBar.setVisibility(View.VISIBLE);
        try{
            TaskAnimeListAdapter taskAnimeListAdapter = new TaskAnimeListAdapter(getContext(), interfaceListener, primarType);
            taskAnimeListAdapter.execute(sub_dub_all);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // when the fragment becomes visible, refresh the list if an update was requested
        if (isVisibleToUser && getContext()!=null){
            // When the stored flag is true, the adapter gets the full animeShows list again,
            // dropping any filter or search result on screen; the flag is cleared even when no
            // adapter exists yet.
            boolean updatedBool = SPManager.readBool(getContext(), "recycleView_animelist_update", false);
            if (updatedBool){
                try{

                    if (customListAnimeAdapter != null){
                        customListAnimeAdapter.setNewData(animeShows);
                    }
                    // reset update bool to false
                    SPManager.saveBool(getContext(), "recycleView_animelist_update", false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the list spinner is handled, and positions other than 0 and 1 fall back to SUB.
        // Each selection records the type, updates the search hint and starts a fresh load, whose
        // result replaces the list in loadAnimeList.
        switch (adapterView.getId()){
            case R.id.spinner_AL:
                switch (i) {
                    case 1:
                        loadedAnimeType = "dub";
                        searchView.setQueryHint("Search anime in DUB");
                        doBackgorundTask(loadedAnimeType, "DUB");
                        System.out.println("---------------------------------AUTO SELECTED DUB !!!");
                        break;

                    case 0:
                        loadedAnimeType = "sub";
                        searchView.setQueryHint("Search anime in SUB");
                        doBackgorundTask(loadedAnimeType, "SUB");
                        System.out.println("---------------------------------AUTO SELECTED SUB !!!");
                        break;

                    default:
                        loadedAnimeType = "sub";
                        searchView.setQueryHint("Search anime in SUB");
                        doBackgorundTask(loadedAnimeType, "SUB");
                        break;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**************************************************************************************************
     * method from interface.
     *************************************************************************************************/
    @Override
    public void filterAnimeList(ArrayList<AnimeShow> dataFiltered, String genreSelected) {
        // Before any list has loaded the adapter is null, and the resulting exception is caught
        // and printed, so nothing changes on screen. animeShows is left untouched, so clearing the
        // search later restores the unfiltered list.
        try {
            customListAnimeAdapter.setNewData(dataFiltered);
            customListAnimeAdapter.notifyDataSetChanged();
            // now, show a message like "genre loaded."
            if (getContext() != null && !genreSelected.isEmpty()) {
                Toast.makeText(getContext(),"Genre " + genreSelected + " loaded", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAnimeList(ArrayList<AnimeShow> animeListResult) {
        // set new result in ArrayList
        if (customListAnimeAdapter == null){
            // clear() empties the old list object before the field is pointed at the new result.
            animeShows.clear();
            animeShows = animeListResult;
            if (animeShows == null) animeShows = new ArrayList<>();
            // init recycleview adapter
            customListAnimeAdapter = new CustomListAnimeAdapter(recyclerViewListAnime.getContext().getApplicationContext(), animeShows, deviceIs);
            recyclerViewListAnime.setAdapter(customListAnimeAdapter);
            progressBar.setVisibility(View.GONE);
        } else {
            animeShows.clear();
            animeShows = animeListResult;
            if (animeShows == null) animeShows = new ArrayList<>();
            customListAnimeAdapter.setNewData(animeShows);
            customListAnimeAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }


    }

    @Override
    public void tryLoadAgain(String type) {

    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false lets SearchView perform its default submit action; searching happens
        // only through the debounced text-change path.
        return false;
    }

    /**
     * Debounces typing by one second: each change records its length and posts a check that acts
     * only if the stored length is unchanged when it fires. For example, typing "na" then "nar"
     * within a second: the first check sees 3 against 2 and skips, and the second filters by
     * "nar". Only lengths are compared, not the text itself.
     */
    @Override
    public boolean onQueryTextChange(final String newText) {

        // set new txt size
        sizeTxtSearch = newText.length();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // if txtSize == newSize after 1 second -> that means we can do "Search" for text...
                if (sizeTxtSearch == newText.length()){
                    // A single character does not trigger filtering; two or more do, once an
                    // adapter exists.
                    if (newText.length() > 1 && customListAnimeAdapter != null){
                        customListAnimeAdapter.filter(newText);
                        System.out.println("----------------------------------- SEARCH DONE");
                    }
                    // An empty query restores the full animeShows list and resets the stored
                    // length.
                    if (newText.length() == 0){
                        try {
                            if (customListAnimeAdapter!=null){
                                customListAnimeAdapter.setNewData(animeShows);
                                sizeTxtSearch = 0;
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    System.out.println("----------------------------------- DELEY, BRZI SEARCH.");
                }
            }
        }, 1000);

        // Returning false keeps SearchView's own handling of the change.
        return false;
    }


}
