/*
 * Lets the user narrow a list of AnimeShow items by title character, type, release year, genre and
 * the ongoing, OVA and special flags, then hand the result to an I_AnimeListFilter listener. The
 * constructor builds the spinner data, binds views and wires listeners in that order, because the
 * adapters need the data lists. Spinner and checkbox changes only update fields. Search starts a
 * TaskFilterAnime with those fields and this dialog as its I_FilterDialog callback.
 * sendFilteredList stores a non-empty result and enables the use button, which passes the result
 * and genre to the listener and closes the dialog.
 */
package com.garvezo.dialogs;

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

import com.garvezo.R;
import com.garvezo.asynctasks.TaskFilterAnime;
import com.garvezo.global.AnimeTypesList;
import com.garvezo.interfaces.I_AnimeListFilter;
import com.garvezo.interfaces.I_FilterDialog;
import com.garvezo.models.AnimeShow;
import com.garvezo.models.AppWork;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterDialog extends Dialog implements AdapterView.OnItemSelectedListener, I_FilterDialog {

    private Context app_context;
    /**
     * Always points at this dialog, so calls through it run this class's own I_FilterDialog
     * methods; the same reference is handed to each TaskFilterAnime.
     */
    private I_FilterDialog interfaceDialogFilter;
    /**
     * Must be set before the use button is tapped with a non-empty result, since it is called
     * without a null check.
     */
    public I_AnimeListFilter i_animeListFilter;


    private TextView filterMatchInfo_TextView;

    private Button useFilteredListButton;
    private Button searchButton;
    private Button closeButton;

    private CheckBox ova_CheckBox;
    private CheckBox special_CheckBox;
    private CheckBox ongoing_CheckBox;

    private Spinner charSpinner;
    private Spinner typeSpinner;
    private Spinner yearSpinner;
    private Spinner genreSpinner;

    private boolean ovaSelected = false;
    private boolean specialSelected = false;
    private boolean ongoingSelected = false;
    /**
     * Defaults match the first entry of each spinner list, so an untouched spinner keeps the same
     * value it would report at position 0.
     */
    private String filterByChar = "All";
    private String filterByYear = "all years";
    private String filterByGenre = "";
    private String filterByType = "All";
    private String sub_dub_type = "SUB";

    private ArrayList<String> dataGenreSpinner;
    private ArrayList<String> dataTypeSpinner;
    private ArrayList<String> dataCharSpinner;
    private ArrayList<String> dataReleasedSpinner;

    /**
     * Holds the caller's list reference, passed unchanged to every search so each run filters the
     * full original list rather than a previous result.
     */
    private ArrayList<AnimeShow> filterListHolder;
    /**
     * Only enables the use button when non-empty; it is replaced by each result and cleared after
     * being handed to the listener.
     */
    private ArrayList<AnimeShow> animeFilteredList;

    private TextView targetFilterList_TextView;

    public FilterDialog(@NonNull Context context, String sub_dub_typees, ArrayList<AnimeShow> animeListForFilter) {
        super(context);
        app_context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter_anime_list_show);
        // With cancel disabled, the close and use buttons are the only ways to dismiss it.
        setCancelable(false);
        this.interfaceDialogFilter = this;
        animeFilteredList = new ArrayList<>();
        filterListHolder = new ArrayList<>();
        filterListHolder = animeListForFilter;
        sub_dub_type = sub_dub_typees;
        setUpDataForSpinners();
        initDialogInstances();
        eventListeners();
        // Runs after initDialogInstances because the text view is null until bound.
        targetFilterList_TextView.setText("Target " + sub_dub_type);
    }

    /**
     * Setup listener that receives the filtered list.
     */
    public void setInterfaceListener(I_AnimeListFilter interfaceListener) {
        this.i_animeListFilter = interfaceListener;
    }

    private void eventListeners() {
        ova_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ovaSelected = isChecked;
                // Checking OVA sets the special box to unchecked.
                if (isChecked)
                    special_CheckBox.setChecked(false);
            }
        });

        special_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                specialSelected = isChecked;
                // Checking special sets the OVA box to unchecked.
                if (isChecked)
                    ova_CheckBox.setChecked(false);
            }
        });

        ongoing_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
                // Each tap starts a new filter run with the current field values, read at tap
                // time.
                interfaceDialogFilter.filterAnime(filterListHolder);
            }
        });

        useFilteredListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while no result is held; the button is also disabled in that state.
                if (animeFilteredList.size() != 0) {
                    i_animeListFilter.filterAnimeList(animeFilteredList, filterByGenre);
                    animeFilteredList.clear();
                    dismiss();
                }
            }
        });
    }

    private void setUpDataForSpinners() {
        //DATA FOR SPINNER - Title character
        dataCharSpinner = new ArrayList<>();
        // Entries are All, the ten digits and the 26 letters, 37 in total, in the order the
        // spinner shows them.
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

        //DATA FOR SPINNER - Release year
        dataReleasedSpinner = new ArrayList<>();
        dataReleasedSpinner.add("all years");
        // Fallback year used only if the Calendar lookup throws.
        int year = 2018;
        try {
            year = Calendar.getInstance().get(Calendar.YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lists years from the current year down to 1986 inclusive; for a current year of 2024
        // that is 39 years after the all years entry.
        for (int x = year; x > 1985; x--) {
            dataReleasedSpinner.add(String.valueOf(x));
        }

        //DATA FOR SPINNER - Category / Genre
        dataGenreSpinner = new ArrayList<>();
        // The first genre entry equals the filterByGenre default, so position 0 leaves the genre
        // unchanged.
        dataGenreSpinner.add("");
        try {
            AppWork appWork = new AppWork();
            // Reads the stored JSON for the app_work_model key; an empty string means nothing is
            // stored and only the first entry is kept.
            String jsonAppWork = SPManager.readString(app_context, "app_work_model", "");
            if (!jsonAppWork.isEmpty()) {
                appWork = new Gson().fromJson(jsonAppWork, AppWork.class);
                ArrayList<String> tempGenreList = new ArrayList<>();
                tempGenreList = appWork.getCategories();

                int sizeList = tempGenreList.size();
                for (int x = 0; x < sizeList; x++) {
                    dataGenreSpinner.add(tempGenreList.get(x));
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }



        //DATA FOR SPINNER - Type
        dataTypeSpinner = new ArrayList<>();
        AnimeTypesList animeTypesList = new AnimeTypesList();
        dataTypeSpinner = animeTypesList.getListOfTypes();
    }

    private void initDialogInstances() {
        searchButton = findViewById(R.id.button_D_F_Search);
        closeButton = findViewById(R.id.button_D_F_Close);
        useFilteredListButton = findViewById(R.id.button_D_F_GetFilteredLoad);
        // Starts disabled until sendFilteredList receives a non-empty result.
        useFilteredListButton.setEnabled(false);

        ova_CheckBox = findViewById(R.id.checkBox_D_F_Ova);
        special_CheckBox = findViewById(R.id.checkBox_D_F_Special);
        ongoing_CheckBox = findViewById(R.id.checkBox_D_F_Ongoing);
        filterMatchInfo_TextView = findViewById(R.id.textView_D_F_matchNew);
        targetFilterList_TextView = findViewById(R.id.textView_D_F_Text);

        yearSpinner = findViewById(R.id.spinner_D_F_Released);
        // All four spinners share this dialog as their listener, so onItemSelected tells them
        // apart by view id.
        yearSpinner.setOnItemSelectedListener(this);

        charSpinner = findViewById(R.id.spinner_D_F_AnCharList);
        charSpinner.setOnItemSelectedListener(this);

        genreSpinner = findViewById(R.id.spinner_D_F_GenreList);
        genreSpinner.setOnItemSelectedListener(this);

        typeSpinner = findViewById(R.id.spinner_D_F_AnListType);
        typeSpinner.setOnItemSelectedListener(this);

        //Setup default spinner look and data
        ArrayAdapter<String> releasedAdapter = new ArrayAdapter<>(app_context, android.R.layout.simple_spinner_item, dataReleasedSpinner);
        releasedAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        yearSpinner.setAdapter(releasedAdapter);

        ArrayAdapter<String> charSpinnerAdapter = new ArrayAdapter<>(app_context, android.R.layout.simple_spinner_item, dataCharSpinner);
        charSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        charSpinner.setAdapter(charSpinnerAdapter);

        ArrayAdapter<String> genreSpinnerAdapter = new ArrayAdapter<>(app_context, android.R.layout.simple_spinner_item, dataGenreSpinner);
        genreSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        genreSpinner.setAdapter(genreSpinnerAdapter);

        ArrayAdapter<String> typeSpinnerAdapter = new ArrayAdapter<String>(app_context, android.R.layout.simple_spinner_item, dataTypeSpinner);
        typeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        typeSpinner.setAdapter(typeSpinnerAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected position is looked up in the list backing that spinner; ids that match no
        // spinner are ignored.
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
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void sendFilteredList(ArrayList<AnimeShow> filteredList) {
        try {
            // A null or empty result disables the use button and reports zero matches instead of
            // replacing the held list.
            if (filteredList != null && filteredList.size() > 0) {
                interfaceDialogFilter.infoText("Filter match: " + filteredList.size());
                animeFilteredList.clear();
                // The incoming list object itself is kept, not a copy.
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
            // The status line shows this until a result updates it through sendFilteredList.
            interfaceDialogFilter.infoText("Data loading please wait...");

            // A new task is built per search, carrying the filter values current at this moment.
            TaskFilterAnime taskFilterAnime = new TaskFilterAnime(this.app_context, this.interfaceDialogFilter);
            taskFilterAnime.setupTypeLoad(filterByType, filterByChar, filterByYear, filterByGenre, ongoingSelected, ovaSelected, specialSelected);
            taskFilterAnime.execute(animeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void infoText(String proggressInfo) {
        try {
            filterMatchInfo_TextView.setText(proggressInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
