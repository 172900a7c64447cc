/*
 * Lists anime in a two-column RecyclerView grid and lets the user switch between SUB and DUB,
 * filter by genre and search by name. A spinner selection starts a TaskAnimeListAdapter with this
 * fragment as its I_AnimeListFilter listener. The result comes back through loadAnimeList, which
 * creates the adapter on the first result and swaps data on later ones. The filter dialog gets the
 * current type and list and reports back through filterAnimeList. animeShows holds the latest full
 * result and customListAnimeAdapter the view's adapter. Search text changes wait one second before
 * filtering the adapter, and an empty query restores animeShows.
 */
package com.soldario.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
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

import com.soldario.R;
import com.soldario.adapters.CustomListAnimeAdapter;
import com.soldario.adapters.SpinnerArrayAdapterAlist;
import com.soldario.asynctasks.TaskAnimeListAdapter;
import com.soldario.dialogs.FilterDialog;
import com.soldario.interfaces.I_AnimeListFilter;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

import java.util.ArrayList;

public class TabAllListAnime extends Fragment implements AdapterView.OnItemSelectedListener, I_AnimeListFilter, SearchView.OnQueryTextListener{

    private CustomListAnimeAdapter customListAnimeAdapter;
    private ArrayList<AnimeShow> animeShows;
    private RecyclerView recyclerViewListAnime;

    private ProgressBar progressBar;
    private Spinner listSpinner;
    /**
     * The lowercase type sent to the task and to FilterDialog; the spinner handler keeps it in
     * step with the selection.
     */
    private String loadedAnimeType  = "sub";
    /**
     * Read from stored settings in onCreateView and passed to the adapter.
     */
    private String deviceIs = "phone";

    private Button filterButton;
    private I_AnimeListFilter interfaceListener;
    private SearchView searchView;
    /**
     * Length of the latest query text, shared with the delayed search runs so they can tell
     * whether the user kept typing.
     */
    private int sizeTxtSearch = 0;

    /**
     * Queues the delayed search runs; the no-argument Handler binds to the looper of the thread
     * that constructs the fragment.
     */
    final Handler handler = new Handler();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View v = inflater.inflate(R.layout.tab_fragment_allanimelist, container, false);

        animeShows = new ArrayList<>();
        searchView = (SearchView) v.findViewById(R.id.searchAnime);
        searchView.isIconfiedByDefault();
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint("Search anime SUB");
        searchView.setOnQueryTextListener(this);

        recyclerViewListAnime = (RecyclerView)v.findViewById(R.id.recycleView_AnimeList);
        filterButton = (Button) v.findViewById(R.id.button_AI_Filter);
        listSpinner = (Spinner) v.findViewById(R.id.spinner_AL);
        progressBar = (ProgressBar)v.findViewById(R.id.progressBar_AnimeList);
        // Stays visible until loadAnimeList hides it; if starting the task throws, it keeps
        // showing.
        progressBar.setVisibility(View.VISIBLE);


        // The fragment hands itself as the listener to both the list task and the filter dialog.
        interfaceListener = this;
        // A new view gets a new adapter from the next list result.
        customListAnimeAdapter = null;
        deviceIs = SPManager.readString(getContext(), "app_device_model", "phone");

        // Every branch builds a 2-column grid, so the device value only matters to the adapter.
        if(deviceIs.equals("big_tablet")){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerViewListAnime.setLayoutManager(gridLayoutManager);
        }else if(deviceIs.equals("tablet")){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerViewListAnime.setLayoutManager(gridLayoutManager);
        }else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerViewListAnime.setLayoutManager(gridLayoutManager);
        }

        recyclerViewListAnime.setHasFixedSize(true);
        recyclerViewListAnime.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerViewListAnime.addItemDecoration(dividerItemDecoration);



        //filter dialog execute
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The dialog gets the current animeShows, which is the empty list from
                    // onCreateView until the first result arrives.
                    FilterDialog  filterDialog = new FilterDialog(getContext(), loadedAnimeType, animeShows  );
                    filterDialog.setInterfaceListener( interfaceListener  );
                    filterDialog.show();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        //inituje spinner filter
        initSpinner();


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                try{
                    searchView.setIconifiedByDefault(true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return false;
            }
        });

        return  v;
    }

    private void initSpinner(){
        // The listener is registered before the adapter is set. Android spinners report their
        // initial selection, so position 0 normally triggers the first SUB load without a tap.
        listSpinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        ArrayList<String> dataSpinner = new ArrayList<String>();
        dataSpinner.add("SUB");
        dataSpinner.add("DUB");

        // Creating adapter for spinner
        SpinnerArrayAdapterAlist dataAdapter = new SpinnerArrayAdapterAlist(getContext(),  R.layout.spinner_normal_dropdown_item, dataSpinner);
        listSpinner.setAdapter(dataAdapter);

    }

    //load data on background
    private void doBackgorundTask(String sub_dub_all, String primarType ){
        // Progress is shown again on each SUB/DUB switch. sub_dub_all is the execute argument,
        // while primarType goes to the task constructor.
        progressBar.setVisibility(View.VISIBLE);
        try{
            TaskAnimeListAdapter taskAnimeListAdapter = new TaskAnimeListAdapter(getContext(), interfaceListener, primarType);
            taskAnimeListAdapter.execute(  sub_dub_all  );
        }catch (Exception e){
            e.printStackTrace();
        }
    }// MAIN background task



    //#LIFE_CYCLES_FRAGMENT -----------------------------------------------------------start
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Inf fragment became visible
        if (isVisibleToUser && this.getContext() !=null) {

            boolean isRecycleNewData  = SPManager.readBool(this.getContext(), "recycleView_animelist_update", false);
            if(isRecycleNewData){
              try{
                  if (customListAnimeAdapter != null) {
                      customListAnimeAdapter.setNewData(this.animeShows);
                  }
                  SPManager.saveBool(getContext(), "recycleView_animelist_update", false);
              }catch (Exception ex){
                  ex.printStackTrace();
              }

            }
        }
    }
    //#LIFE_CYCLES_FRAGMENT -----------------------------------------------------------end




    //-------------------------------------------------------------------------[start]Spinner_change_sub_dub
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item

        switch (parent.getId()) {
            case R.id.spinner_AL:

                // Position 0 and any other position load SUB, while position 1 loads DUB. The
                // lowercase type goes to execute and the uppercase one to the task constructor.
                switch (position){
                    case 0://SUB
                        loadedAnimeType = "sub";
                        searchView.setQueryHint("Search anime in SUB");
                        //load newly
                        doBackgorundTask(loadedAnimeType, "SUB");
                        System.out.println("---------------------------------AUTO SELECTED SUB !!!");

                        break;
                    case 1://DUB
                        loadedAnimeType = "dub";
                        searchView.setQueryHint("Search anime in DUB");
                        //load newly
                        doBackgorundTask(loadedAnimeType, "DUB");
                        System.out.println("---------------------------------AUTO SELECTED DUB !!!");
                        break;

                    default:
                        loadedAnimeType = "sub";
                        searchView.setQueryHint("Search anime in SUB");
                        //load newly
                        doBackgorundTask(loadedAnimeType, "SUB");

                        break;
                }
                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    //-------------------------------------------------------------------------[end]Spinner_change_sub_dub





    //[I_AnimeListFilter]Interface InterThread Listener
    @Override
    public void filterAnimeList(ArrayList<AnimeShow> dataFiltered, String genreSelected) {
        try{
            // Before the first list result the adapter is null; the exception that follows is
            // caught and printed. animeShows is left unchanged, so clearing the search later
            // brings back the full list.
            this.customListAnimeAdapter.setNewData(dataFiltered);
            this.customListAnimeAdapter.notifyDataSetChanged();

            if(getContext() != null)
                if(!genreSelected.isEmpty()) {
                    Toast.makeText(getContext(), "Genre " + genreSelected + " loaded", Toast.LENGTH_LONG).show();
                }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //[I_AnimeListFilter]Interface InterThread Listener
    @Override
    public void loadAnimeList(ArrayList<AnimeShow> animeListResult) {
            // The first result creates the adapter, and later ones from SUB/DUB switches swap data
            // into it. A null result becomes an empty list. The list view gives the context, as the
            // result can come after the fragment left its activity.
            if(this.customListAnimeAdapter == null){
                // First time load list

                animeShows.clear();
                // animeShows takes the result object itself, which the filter dialog, visibility
                // refresh and search restore then read.
                animeShows = animeListResult;
                if(animeShows == null){
                    animeShows = new ArrayList<>();
                }

                customListAnimeAdapter = new CustomListAnimeAdapter(recyclerViewListAnime.getContext().getApplicationContext(), animeShows, deviceIs);
                recyclerViewListAnime.setAdapter(customListAnimeAdapter);
                progressBar.setVisibility(View.GONE);



            } else {
                // Sub dub a-z clicked than update data

                animeShows.clear();
                animeShows = animeListResult;
                if(animeShows == null){
                    animeShows = new ArrayList<>();
                }
                customListAnimeAdapter.setNewData(animeShows);
                customListAnimeAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
    }// last func

    //[I_AnimeListFilter]Interface InterThread Listener
    @Override
    public void tryLoadAgain(String type) {

    }


    // [SearchView]
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView apply its default submit handling; filtering happens
        // only in onQueryTextChange.
        return false;
    }

    // [SearchView]
    @Override
    public boolean onQueryTextChange(final String newText) {

        sizeTxtSearch = newText.length();

        // Each change posts a run one second later, which searches only if the stored length still
        // equals this text's length. Typing "na" then "nar" within a second sets the length to 3,
        // so the run for "na" sees 3≠2 and skips, while the run for "nar" filters. Only lengths
        // are compared, so replacing one letter leaves both runs active.
        handler.postDelayed(new Runnable() {

            public void run() {
                if( sizeTxtSearch == newText.length()  ){
                    //search now, user si nije ukucao nijedno slovo dok je bio delay
                    if(newText.length() > 1 && customListAnimeAdapter != null){
                        customListAnimeAdapter.filter(newText);
                        System.out.println("----------------------------------- SEARCH DONE");
                    }
                    // Clearing the box restores the full animeShows and resets the stored length.
                    if(newText.length() == 0){
                        try{
                            if(  customListAnimeAdapter != null){
                                customListAnimeAdapter.setNewData(  animeShows     );
                                sizeTxtSearch = 0;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    System.out.println("----------------------------------- DELEY, BRZI SEARCH.");
                }
            }
        }, 1000);



        // Returning false leaves the SearchView's default handling of the change in place.
        return false;
    }
}
