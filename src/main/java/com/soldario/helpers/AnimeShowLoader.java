/*
 * Turns a list name into a filter index, reads one of two JSON arrays of shows stored through
 * SPManager, parses it with Gson into AnimeShow objects and, for the completed or ongoing
 * variants, keeps only shows whose status matches. The whole flow runs in loadDataAnimeShows,
 * which calls the private index mapper first. Neither method keeps state between calls, so each
 * call rereads and reparses the stored text.
 */
package com.soldario.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AnimeShowLoader {

    // maps the selected list name to the filter index used by loadDataAnimeShows
    private int getIntfromString(String value) {
        // A name matching none of the six checks keeps this starting 0, so an unknown name gets
        // the unfiltered sub list; a null name throws on the first equals call.
        int returnInt = 0;
        if (value.equals("sub")) {
            returnInt = 0;
        }
        if (value.equals("dub")) {
            returnInt = 1;
        }
        if (value.equals("sub-completed")) {
            returnInt = 2;
        }
        if (value.equals("sub-ongoing")) {
            returnInt = 3;
        }
        if (value.equals("dub-completed")) {
            returnInt = 4;
        }
        if (value.equals("dub-ongoing")) {
            returnInt = 5;
        }
        return returnInt;
    }

    /**
     * Example: "dub-ongoing" maps to 5, the dub JSON is read, and only shows whose status is
     * exactly "Ongoing" are returned. The returned list is newly built on every call.
     */
    public ArrayList<AnimeShow> loadDataAnimeShows(String sub_dub_all, Context appContext) {

        // Starts empty so the filtering cases can append to it; the unfiltered cases replace it
        // with the parsed list instead.
        ArrayList<AnimeShow> tempAnimeShows = new ArrayList<>();

        int spinnerItemInt = getIntfromString(sub_dub_all);

        String jsonAnimeListS1;

        String jsonAnimeList;

        ArrayList<AnimeShow> tempListS2;
        ArrayList<AnimeShow> tempListS3;
        ArrayList<AnimeShow> tempListD2;
        ArrayList<AnimeShow> tempListD3;

        Gson gson = new Gson();
        // The anonymous TypeToken subclass carries the generic element type, so Gson builds
        // AnimeShow objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<AnimeShow>>() {
        }.getType();

        switch (spinnerItemInt) {
            case 0:
                // The "[]" passed as the default parses to an empty list.
                jsonAnimeList = SPManager.readString(appContext, "list_sub_horror_json", "[]");
                gson = new Gson();
                listType = new TypeToken<ArrayList<AnimeShow>>() {
                }.getType();
                tempAnimeShows = gson.fromJson(jsonAnimeList, listType);

                // Gson returns null for input such as a JSON null, so this check keeps the method
                // from ever returning null.
                if (tempAnimeShows == null) {
                    tempAnimeShows = new ArrayList<>();
                }

                break;
            case 1:
                jsonAnimeList = SPManager.readString(appContext, "list_dub_horror_json", "[]");
                tempAnimeShows = gson.fromJson(jsonAnimeList, listType);

                if (tempAnimeShows == null) {
                    tempAnimeShows = new ArrayList<>();
                }

                break;
            case 2:
                jsonAnimeListS1 = SPManager.readString(appContext, "list_sub_horror_json", "[]");

                tempListS2 = gson.fromJson(jsonAnimeListS1, listType);

                if (tempListS2 == null) {
                    tempAnimeShows = new ArrayList<>();
                } else {
                    // The status comparison is exact and case-sensitive, and it calls equals on
                    // the status, so each parsed show needs a non-null status here; shows with any
                    // other status are dropped.
                    for (AnimeShow as : tempListS2) {
                        if (as.getStatus().equals("Completed")) {
                            tempAnimeShows.add(as);
                        }
                    }
                }
                break;
            case 3:
                jsonAnimeListS1 = SPManager.readString(appContext, "list_sub_horror_json", "[]");

                tempListS3 = gson.fromJson(jsonAnimeListS1, listType);

                if (tempListS3 == null) {
                    tempAnimeShows = new ArrayList<>();
                } else {
                    for (AnimeShow as : tempListS3) {
                        if (as.getStatus().equals("Ongoing")) {
                            tempAnimeShows.add(as);
                        }
                    }
                }
                break;
            case 4:
                // Cases 4 and 5 mirror cases 2 and 3 but read the dub key instead of the sub key.
                jsonAnimeListS1 = SPManager.readString(appContext, "list_dub_horror_json", "[]");

                tempListD2 = gson.fromJson(jsonAnimeListS1, listType);

                if (tempListD2 == null) {
                    tempAnimeShows = new ArrayList<>();
                } else {
                    for (AnimeShow as : tempListD2) {
                        if (as.getStatus().equals("Completed")) {
                            tempAnimeShows.add(as);
                        }
                    }
                }
                break;
            case 5:
                jsonAnimeListS1 = SPManager.readString(appContext, "list_dub_horror_json", "[]");

                tempListD3 = gson.fromJson(jsonAnimeListS1, listType);

                if (tempListD3 == null) {
                    tempAnimeShows = new ArrayList<>();
                } else {
                    for (AnimeShow as : tempListD3) {
                        if (as.getStatus().equals("Ongoing")) {
                            tempAnimeShows.add(as);
                        }
                    }
                }
                break;
            default:
                String jsonAnimeList1 = SPManager.readString(appContext, "list_sub_horror_json", "[]");
                Gson gson1 = new Gson();
                listType = new TypeToken<ArrayList<AnimeShow>>() {
                }.getType();
                tempAnimeShows = gson1.fromJson(jsonAnimeList1, listType);

                if (tempAnimeShows == null) {
                    tempAnimeShows = new ArrayList<>();
                }
                break;
        }

        return tempAnimeShows;
    }


}
