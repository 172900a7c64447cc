/*
 * Lets the user narrow a list of AnimeShow items by first character, release year, genre, type and
 * the ova, special and ongoing check boxes, then hands the matches to an I_AnimeListFilter
 * listener. Spinner and check box handlers only record choices in fields. Search passes the whole
 * source list and those fields to a TaskFilterAnime, with this dialog as its I_FilterDialog
 * callback. sendFilteredList shows the match count and enables the use-list button only for a
 * non-empty result. That button forwards the result together with the chosen genre and closes the
 * dialog.
 */
package com.soldario.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.soldario.R;
import com.soldario.asynctasks.TaskFilterAnime;
import com.soldario.global.AnimeTypesList;
import com.soldario.interfaces.I_AnimeListFilter;
import com.soldario.interfaces.I_FilterDialog;
import com.soldario.models.AnimeShow;
import com.soldario.models.AppWork;
import com.soldario.utility.SPManager;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterDialog extends Dialog implements AdapterView.OnItemSelectedListener, I_FilterDialog {
    private Button closeButton;
    private Button searchButton;
    private Button useFilteredListButton;
    private Context app_context;
    private CheckBox ova_CheckBox;
    private CheckBox special_CheckBox;
    private CheckBox ongoing_CheckBox;
    /**
     * These mirror the check boxes; they start false like the unchecked boxes and are changed only
     * by the check listeners.
     */
    private boolean ovaSelected = false;
    private boolean specialSelected = false;
    private boolean ongoingSelected = false;

    // FILTER SPINNER'S
    private Spinner yearSpinner;
    private Spinner charSpinner;
    private Spinner genreSpinner;
    private Spinner typeSpinner;

    private ArrayList<String> dataCharSpinner;
    private ArrayList<String> dataReleasedSpinner;
    private ArrayList<String> dataGenreSpinner;
    private ArrayList<String> dataTypeSpinner;

    /**
     * The char, year and genre defaults equal index 0 of their spinner lists, so an untouched
     * spinner filters as its first entry.
     */
    private String filterByChar = "All";
    private String filterByYear = "all years";
    private String filterByGenre = "";
    private String filterByType = "All";

    private TextView filterMatchInfo_TextView;
    private TextView targetFilterList_TextView;

    /**
     * Holds the constructor's sub_dub_typees value; here it is used only for the "Target" label.
     */
    private String sub_dub_type = "SUB";

    // FILTER SPINNER'S

    // INTERFACE Listeners
    public I_AnimeListFilter i_animeListFilter;
    /**
     * Always this dialog; calls go through the interface so the dialog and TaskFilterAnime share
     * one callback reference.
     */
    private I_FilterDialog interfaceDialogFilter;
    // INTERFACE Listeners

    private ArrayList<AnimeShow> filterListHolder;
    /**
     * Latest non-empty result from sendFilteredList; the use-list button forwards it and then
     * clears it.
     */
    private ArrayList<AnimeShow> animeFilteredList;

    public FilterDialog(@NonNull Context context, String sub_dub_typees, ArrayList<AnimeShow> animeListForFilter) {
        super(context);
        app_context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter_anime_list_show);
        setCancelable(false);
        // INTERFACE Listeners
        interfaceDialogFilter = this;
        // INTERFACE Listeners

        animeFilteredList = new ArrayList<>();

        filterListHolder = new ArrayList<>();
        // Keeps the caller's list reference; every search filters this list.
        filterListHolder = animeListForFilter;

        sub_dub_type = sub_dub_typees;

        // The spinner lists must exist before initDialogInstances builds adapters from them, and
        // views must be bound before eventListeners attaches handlers to them.
        setUpDataForSpinners();

        initDialogInstances();
        eventListeners();

        // Must run after view binding, because targetFilterList_TextView is null until
        // initDialogInstances sets it.
        targetFilterList_TextView.setText("Target " + sub_dub_type);
    }

    /**
     * Must be set before a result can be used, as the use-list handler calls this listener without
     * a null check.
     */
    public void setInterfaceListener(I_AnimeListFilter interfaceListener) {
        //INTERFACE Listeners
        i_animeListFilter = interfaceListener;
        //INTERFACE Listeners
    }

    private void eventListeners() {
        ova_CheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ovaSelected = isChecked;
                // Ova and special exclude each other. Checking one unchecks the other, whose own
                // listener then sets its flag to false, while ongoing stays independent.
                if (isChecked) {
                    special_CheckBox.setChecked(false);
                }
            }
        });

        special_CheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                specialSelected = isChecked;
                if (isChecked) {
                    ova_CheckBox.setChecked(false);
                }
            }
        });

        ongoing_CheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ongoingSelected = isChecked;
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through filterAnime, which starts a new TaskFilterAnime on each tap using
                // the filter fields as they are at that moment.
                interfaceDialogFilter.filterAnime(filterListHolder);
            }
        });

        useFilteredListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards against an empty result; the button is also disabled until
                // sendFilteredList enables it.
                if (animeFilteredList.size() != 0) {
                    i_animeListFilter.filterAnimeList(animeFilteredList, filterByGenre);
                    animeFilteredList.clear();
                    dismiss();
                }


            }
        });
    }

    private void setUpDataForSpinners() {
        // FOR CHAR SPINNER
        dataCharSpinner = new ArrayList<>();
        // Index 0 is the no-filter entry, followed by the ten digits and then A to Z, 37 entries
        // in all.
        dataCharSpinner.add("All");
        dataCharSpinner.add("0");
        dataCharSpinner.add("1");
        dataCharSpinner.add("2");
        dataCharSpinner.add("3");
        dataCharSpinner.add("4");
        dataCharSpinner.add("5");
        dataCharSpinner.add("6");
        dataCharSpinner.add("7");
        dataCharSpinner.add("8");
        dataCharSpinner.add("9");
        dataCharSpinner.add("A");
        dataCharSpinner.add("B");
        dataCharSpinner.add("C");
        dataCharSpinner.add("D");
        dataCharSpinner.add("E");
        dataCharSpinner.add("F");
        dataCharSpinner.add("G");
        dataCharSpinner.add("H");
        dataCharSpinner.add("I");
        dataCharSpinner.add("J");
        dataCharSpinner.add("K");
        dataCharSpinner.add("L");
        dataCharSpinner.add("M");
        dataCharSpinner.add("N");
        dataCharSpinner.add("O");
        dataCharSpinner.add("P");
        dataCharSpinner.add("Q");
        dataCharSpinner.add("R");
        dataCharSpinner.add("S");
        dataCharSpinner.add("T");
        dataCharSpinner.add("U");
        dataCharSpinner.add("V");
        dataCharSpinner.add("W");
        dataCharSpinner.add("X");
        dataCharSpinner.add("Y");
        dataCharSpinner.add("Z");
        // FOR CHAR SPINNER
        // FOR YEAR SPINNER
        dataReleasedSpinner = new ArrayList<>();
        dataReleasedSpinner.add("all years");
        // Fallback used if the Calendar lookup throws.
        int year = 2018;
        try {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds years from the current one down to 1986, newest first, giving the current year
        // minus 1985 entries after "all years". With a current year of 2000 that would be 15
        // years.
        for (int x = year; x > 1985; x--) {
            dataReleasedSpinner.add(String.valueOf(x));
        }

        // FOR YEAR SPINNER
        // FOR GENRE SPINNER

        dataGenreSpinner = new ArrayList<>();
        // Index 0 is an empty entry that matches the initial filterByGenre, so genre positions are
        // one higher than the stored category positions.
        dataGenreSpinner.add("");
        try {
            AppWork appWorkObject = new AppWork();

            // Genres come from an AppWork object stored as JSON under "app_work_model". When
            // nothing is stored, or the JSON is malformed and fromJson throws, the list keeps only
            // its empty entry.
            String jsonAppWork = SPManager.readString(app_context, "app_work_model", "");
            if (!jsonAppWork.isEmpty()) {
                Gson gson = new Gson();
                appWorkObject = gson.fromJson(jsonAppWork, AppWork.class);
                ArrayList<String> tempGenreList = new ArrayList<>();
                tempGenreList = appWorkObject.getCategories();
                int sizeList = tempGenreList.size();
                for (int x = 0; x < sizeList; x++) {
                    dataGenreSpinner.add(tempGenreList.get(x));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


        // FOR GENRE SPINNER

        // FOR ANIME TYPE SPINNER
        dataTypeSpinner = new ArrayList<>();
        // Type entries come from AnimeTypesList; filterByType's default is set separately, not
        // read from this list.
        AnimeTypesList animeTypesList = new AnimeTypesList();
        dataTypeSpinner = animeTypesList.getListOfTypes();
        // FOR ANIME TYPE SPINNER
    }

    private void initDialogInstances() {
        searchButton = findViewById(R.id.button_D_F_Search);
        closeButton = findViewById(R.id.button_D_F_Close);
        useFilteredListButton = findViewById(R.id.button_D_F_GetFilteredLoad);
        // Stays disabled until a search returns at least one match.
        useFilteredListButton.setEnabled(false);
        ova_CheckBox = findViewById(R.id.checkBox_D_F_Ova);
        special_CheckBox = findViewById(R.id.checkBox_D_F_Special);
        ongoing_CheckBox = findViewById(R.id.checkBox_D_F_Ongoing);
        filterMatchInfo_TextView = findViewById(R.id.textView_D_F_matchNew);

        targetFilterList_TextView = findViewById(R.id.textView_D_F_Text);
        // FILTER SPINNER
        yearSpinner = findViewById(R.id.spinner_D_F_Released);
        // All four spinners share this dialog as their listener, and onItemSelected tells them
        // apart by view id.
        yearSpinner.setOnItemSelectedListener(this);

        charSpinner = findViewById(R.id.spinner_D_F_AnCharList);
        charSpinner.setOnItemSelectedListener(this);

        genreSpinner = findViewById(R.id.spinner_D_F_GenreList);
        genreSpinner.setOnItemSelectedListener(this);


        typeSpinner = findViewById(R.id.spinner_D_F_AnListType);
        typeSpinner.setOnItemSelectedListener(this);
        // FILTER SPINNER


        ArrayAdapter releasedAdapter = new ArrayAdapter(app_context, android.R.layout.simple_spinner_item, dataReleasedSpinner);
        releasedAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // Each adapter wraps the same list object that onItemSelected indexes, so a position maps
        // straight to the stored string.
        yearSpinner.setAdapter(releasedAdapter);

        ArrayAdapter charSpinnerAdapter = new ArrayAdapter(app_context, android.R.layout.simple_spinner_item, dataCharSpinner);
        charSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        charSpinner.setAdapter(charSpinnerAdapter);

        ArrayAdapter genreSpinnerAdapter = new ArrayAdapter(app_context, android.R.layout.simple_spinner_item, dataGenreSpinner);
        genreSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        genreSpinner.setAdapter(genreSpinnerAdapter);

        ArrayAdapter typeSpinnerAdapter = new ArrayAdapter(app_context, android.R.layout.simple_spinner_item, dataTypeSpinner);
        typeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        typeSpinner.setAdapter(typeSpinnerAdapter);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the list behind that spinner's adapter; for example, position 3 in
        // the char spinner gives "2".
        switch (parent.getId()) {
            case R.id.spinner_D_F_AnCharList:
                filterByChar = dataCharSpinner.get(position);
                break;

            case R.id.spinner_D_F_AnListType:
                filterByType = dataTypeSpinner.get(position);
                break;

            case R.id.spinner_D_F_GenreList:
                filterByGenre = dataGenreSpinner.get(position);
                break;

            case R.id.spinner_D_F_Released:
                filterByYear = dataReleasedSpinner.get(position);
                break;
        }

    }

    /**
     * When nothing is selected, the previous filter value is left unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void sendFilteredList(ArrayList<AnimeShow> filteredList) {
        try {
            // A null or empty result disables the use-list button and shows a zero count.
            // Otherwise the count is shown and the result replaces animeFilteredList.
            if (filteredList != null && filteredList.size() > 0) {
                interfaceDialogFilter.infoText("Filter match: " + filteredList.size());
                animeFilteredList.clear();
                animeFilteredList = filteredList;
                useFilteredListButton.setEnabled(true);
            } else {
                useFilteredListButton.setEnabled(false);
                interfaceDialogFilter.infoText("Filter match: 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void filterAnime(ArrayList<AnimeShow> animeList) {
        try {
            interfaceDialogFilter.infoText("Data loading please wait...");
            // A new task is built for each search and is given this dialog as its I_FilterDialog
            // callback.
            TaskFilterAnime taskFilterAnime = new TaskFilterAnime(app_context, interfaceDialogFilter);
            // The filter values are copied into the task before execute, so spinner or check box
            // changes during a running search do not affect it.
            taskFilterAnime.setupTypeLoad(filterByType, filterByChar, filterByYear, filterByGenre, ongoingSelected, ovaSelected, specialSelected);
            taskFilterAnime.execute(animeList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void infoText(String proggressInfo) {
        try {
            // Wrapped so that a failure to update the text is logged rather than thrown to the
            // caller.
            filterMatchInfo_TextView.setText(proggressInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
