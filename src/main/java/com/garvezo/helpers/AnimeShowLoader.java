/*
 * Loads AnimeShow lists from JSON strings kept in local storage through SPManager, choosing the
 * storage key and an optional status filter from a selector string. getIntfromString turns the
 * selector into a code from 0 to 5, and loadDataAnimeShows switches on that code. Codes 0 and 1
 * return the whole sub or dub list. Codes 2–5 keep only shows whose status is "Completed" or
 * "Ongoing". The returned list is never null, because each branch replaces a null parse with an
 * empty list.
 */
package com.garvezo.helpers;

import android.content.Context;

import com.garvezo.models.AnimeShow;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AnimeShowLoader {

    /**
     * Maps "sub" to 0, "dub" 1, "sub-completed" 2, "sub-ongoing" 3, "dub-completed" 4 and
     * "dub-ongoing" 5. Any other string stays at 0, so an unknown selector loads the full sub
     * list. A null value throws NullPointerException at the first equals. The checks are separate
     * ifs, but the strings are distinct, so at most one matches.
     */
    private int getIntfromString(String value){
        int returnInt = 0;
        if(value.equals("sub")){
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
     * Example: "dub-ongoing" maps to 5, reads key "list_dub_horror_json" with "[]" as the default
     * argument, and keeps only items whose status is exactly "Ongoing".
     */
    public ArrayList<AnimeShow> loadDataAnimeShows(String sub_dub_all, Context appContext){
        // Starts empty; the filtering branches append into this list, while the other branches
        // replace it.
        ArrayList<AnimeShow> tempAnimeShows = new ArrayList<>();
        int spinnerItemInt = getIntfromString(sub_dub_all);
        String jsonAnimeList;
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic ArrayList<AnimeShow> type, so Gson
        // builds AnimeShow elements instead of generic maps.
        Type listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();
        ArrayList<AnimeShow> tempList;
        switch (spinnerItemInt){
            case 0:
                jsonAnimeList = SPManager.readString(appContext, "list_sub_horror_json", "[]");
                gson = new Gson();
                listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();
                tempAnimeShows = gson.fromJson(jsonAnimeList, listType);
                // Gson can return null for some inputs; replacing it with an empty list keeps the
                // result non-null.
                if(tempAnimeShows == null){
                    tempAnimeShows = new ArrayList<>();
                }
            break;
            case 1:
                jsonAnimeList = SPManager.readString(appContext, "list_dub_horror_json", "[]");
                tempAnimeShows = gson.fromJson(jsonAnimeList, listType);
                if(tempAnimeShows == null){
                    tempAnimeShows = new ArrayList<>();
                }
                break;
            case 2:
                jsonAnimeList = SPManager.readString(appContext, "list_sub_horror_json", "[]");
                tempList = gson.fromJson(jsonAnimeList, listType);
                if(tempList == null){
                    tempAnimeShows = new ArrayList<>();
                } else {
                    // A show whose getStatus() returns null throws NullPointerException on the
                    // equals call below.
                    for (AnimeShow item : tempList) {
                        // The match is exact and case-sensitive, so "completed" or "Completed " is
                        // dropped.
                        if (item.getStatus().equals("Completed")) {
                            tempAnimeShows.add(item);
                        }
                    }
                }
                break;
            case 3:
                // Same sub source as case 2, with the opposite status filter.
                jsonAnimeList = SPManager.readString(appContext, "list_sub_horror_json", "[]");
                tempList = gson.fromJson(jsonAnimeList, listType);
                if(tempList == null){
                    tempAnimeShows = new ArrayList<>();
                } else {
                    for (AnimeShow item : tempList) {
                        if (item.getStatus().equals("Ongoing")) {
                            tempAnimeShows.add(item);
                        }
                    }
                }
                break;
            case 4:
                // Mirrors case 2, reading the dub key instead of the sub key.
                jsonAnimeList = SPManager.readString(appContext, "list_dub_horror_json", "[]");
                tempList = gson.fromJson(jsonAnimeList, listType);
                if(tempList == null){
                    tempAnimeShows = new ArrayList<>();
                } else {
                    for (AnimeShow item : tempList) {
                        if (item.getStatus().equals("Completed")) {
                            tempAnimeShows.add(item);
                        }
                    }
                }
                break;
            case 5:
                jsonAnimeList = SPManager.readString(appContext, "list_dub_horror_json", "[]");
                tempList = gson.fromJson(jsonAnimeList, listType);
                if(tempList == null){
                    tempAnimeShows = new ArrayList<>();
                } else {
                    for (AnimeShow item : tempList) {
                        if (item.getStatus().equals("Ongoing")) {
                            tempAnimeShows.add(item);
                        }
                    }
                }
                break;
            default:
                String jsonAnimeListSUB = SPManager.readString(appContext, "list_sub_horror_json", "[]");
                Gson gson1 = new Gson();
                Type listTypeSUB = new TypeToken<ArrayList<AnimeShow>>(){}.getType();
                tempAnimeShows = gson1.fromJson(jsonAnimeListSUB, listTypeSUB);
                if(tempAnimeShows == null){
                    tempAnimeShows = new ArrayList<>();
                }
            break;
        }
        return tempAnimeShows;
    }
}
