/*
 * Stores the SUB and DUB show lists as JSON arrays in shared preferences and keeps the bookmarked
 * shows in step with them, matching entries by anime ID. saveAnimeList chooses the key from the
 * type. synhroBookmarkedShowsWithList copies fields from a stored list onto the matching
 * bookmarks. saveAndSynhroUpdatedList merges a server list of changed shows into the stored list,
 * prepends an entry to the update log, saves the list through saveAnimeList, and then refreshes
 * the bookmarks from the changed shows. Every step reads and rewrites whole JSON strings, and
 * shows absent from the stored list are never added to it.
 */
package com.garvezo.helpers;

import android.content.Context;

import com.garvezo.models.AnimeShow;
import com.garvezo.utility.SPManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Worker_AnimeList {

    /**
     * Used for every SPManager read and write; set once in the constructor.
     */
    private Context context = null;

    public Worker_AnimeList(Context appContext) {
        this.context = appContext;
    }

    /**
     * Only the exact string "SUB" selects the sub key. Any other value, such as "DUB" or "sub",
     * writes to the dub key. A null typeSave throws.
     */
    public void saveAnimeList(String typeSave, String responseList) {
        if (typeSave.equals("SUB")) {
            SPManager.saveString(context,"list_sub_horror_json",responseList);
        }
        else {
            SPManager.saveString(context,"list_dub_horror_json",responseList);
        }
    }

    /**
     * Each bookmark takes its fields from the first show in the stored list with the same ID.
     * Bookmarks with no match are kept as stored. Nothing is saved when either list is empty or
     * parses to null.
     */
    public void synhroBookmarkedShowsWithList(String byType) {
        ArrayList<AnimeShow> animeShowsBookmarked = new ArrayList<>();
        String jsonBookmarkedAnimeList = SPManager.readString(context,"bookmarked_shows","[]");
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();
        // Gson yields null for an empty stored string, which the null check below handles. The
        // default "[]" gives an empty list instead.
        animeShowsBookmarked = gson.fromJson(jsonBookmarkedAnimeList, listType);
        if (animeShowsBookmarked!=null) {
            if (animeShowsBookmarked.size()>0) {
                ArrayList<AnimeShow> animeList = new ArrayList<>();
                if (byType.equals("SUB")) {
                    String jsonSubList = SPManager.readString(context,"list_sub_horror_json", "[]");
                    animeList = gson.fromJson(jsonSubList, listType);
                }
                else {
                    String jsonDubList = SPManager.readString(context,"list_dub_horror_json","[]");
                    animeList = gson.fromJson(jsonDubList, listType);
                }

                if (animeList!=null && animeList.size()>0) {
                    for (AnimeShow anSbook : animeShowsBookmarked) {
                        for (AnimeShow anShow : animeList) {
                            if (anSbook.getAnimeID().equals(anShow.getAnimeID())) {
                                anSbook.setBookmarked(true);
                                anSbook.setAnimeIDfirstChar(anShow.getAnimeIDfirstChar());
                                anSbook.setAnimeName(anShow.getAnimeName());
                                anSbook.setType(anShow.getType());
                                anSbook.setTypeSpecial(anShow.getTypeSpecial());
                                // getReleased gives a String that is parsed into an int. A
                                // non-numeric value such as "" throws NumberFormatException, which
                                // ends the method before anything is saved.
                                anSbook.setReleased(Integer.parseInt(anShow.getReleased()));
                                anSbook.setStatus(anShow.getStatus());
                                anSbook.setImageIcon(anShow.getImageIcon());
                                anSbook.setEpisodes(anShow.getEpisodes());
                                anSbook.setSubtitle(anShow.getSubtitle());
                                // The boolean flags are stored as 1 for true and 0 for false.
                                anSbook.setIsUpdated((anShow.getIsUpdated())?1:0);
                                anSbook.setAddedNew((anShow.getAddedNew())?1:0);
                                anSbook.setMovie((anShow.getMovie())?1:0);
                                anSbook.setGenreExstra(anShow.getGenreExstra());
                                anSbook.setValidShow((anShow.getValidShow())?1:0);
                                break;
                            }
                        }
                    }
                    // The whole bookmark list is rewritten, including entries that found no match.
                    String jsonBookmarkedShows = new Gson().toJson(animeShowsBookmarked);
                    SPManager.saveString(context,"bookmarked_shows",jsonBookmarkedShows);
                    animeList.clear();
                    animeShowsBookmarked.clear();
                }
            }
        }
    }

    /**
     * responseUpdated is a JSON array of changed shows. For example, if it holds IDs A and Z and
     * only A exists locally, A's stored fields are replaced and logged, while Z is neither added
     * to the list nor logged.
     */
    public void saveAndSynhroUpdatedList(String byType, String responseUpdated) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();
        ArrayList<AnimeShow> updatedResponseList = new ArrayList<>();
        ArrayList<AnimeShow> localAnimeList = new ArrayList<>();
        // An empty responseUpdated parses to null, and then nothing is stored or logged.
        updatedResponseList = gson.fromJson(responseUpdated, listType);
        if (byType.equals("SUB")) {
            String jsonSubList = SPManager.readString(context, "list_sub_horror_json", "[]");
            localAnimeList = gson.fromJson(jsonSubList, listType);
        }
        else {
            String jsonDubList = SPManager.readString(context,"list_dub_horror_json","[]");
            localAnimeList = gson.fromJson(jsonDubList, listType);
        }
        if (updatedResponseList!=null) {
            if (updatedResponseList.size() > 0) {
                //first lets do auto update log message...
                String updateAutoLog = byType+" Anime Shows Updated:"+"\n";
                for (AnimeShow anUpShow : updatedResponseList) {
                    for (AnimeShow anShowLocal : localAnimeList) {
                        if (anUpShow.getAnimeID().equals(anShowLocal.getAnimeID())) {
                            anShowLocal.setAnimeIDfirstChar(anUpShow.getAnimeIDfirstChar());
                            anShowLocal.setAnimeName(anUpShow.getAnimeName());
                            anShowLocal.setType(anUpShow.getType());
                            anShowLocal.setTypeSpecial(anUpShow.getTypeSpecial());
                            anShowLocal.setReleased(Integer.parseInt(anUpShow.getReleased()));
                            anShowLocal.setStatus(anUpShow.getStatus());
                            anShowLocal.setImageIcon(anUpShow.getImageIcon());
                            anShowLocal.setEpisodes(anUpShow.getEpisodes());
                            anShowLocal.setSubtitle(anUpShow.getSubtitle());
                            anShowLocal.setIsUpdated((anUpShow.getIsUpdated())?1:0);
                            anShowLocal.setAddedNew((anUpShow.getAddedNew())?1:0);
                            anShowLocal.setMovie((anUpShow.getMovie())?1:0);
                            anShowLocal.setGenreExstra(anUpShow.getGenreExstra());
                            anShowLocal.setValidShow((anUpShow.getValidShow())?1:0);
                            //update log update message ...
                            updateAutoLog = updateAutoLog + anShowLocal.getAnimeName() + "\n";
                            updateAutoLog = updateAutoLog + "episode " + anShowLocal.getEpisodes() + "\n";
                            updateAutoLog = updateAutoLog + "_______________________________" + "\n";
                            break;
                        }
                    }
                }
                // The new entry goes above the older log text, and a separator is added after it.
                // The stored log therefore grows with every non-empty update, even when no show
                // matched.
                String oldUpdateLog_message = SPManager.readString(context, "auto_update_log_message","");
                updateAutoLog = updateAutoLog+oldUpdateLog_message+"\n";
                updateAutoLog = updateAutoLog + "_______________________________" + "\n";
                SPManager.saveString(context,"auto_update_log_message",updateAutoLog);
                String newAnimeList = new Gson().toJson(localAnimeList);
                // Passing the same byType writes the list back under the key it was read from.
                saveAnimeList(byType, newAnimeList);
                ArrayList<AnimeShow> animeShowsBookmarked = new ArrayList<>();
                String jsonBookmarkedAnimeList = SPManager.readString(context,"bookmarked_shows","[]");
                listType = new TypeToken<ArrayList<AnimeShow>>(){}.getType();
                animeShowsBookmarked = gson.fromJson(jsonBookmarkedAnimeList, listType);

                if (animeShowsBookmarked!=null) {
                    // The localAnimeList size check only decides whether bookmarks are refreshed
                    // at all. The fields themselves come from updatedResponseList, so a bookmark
                    // can pick up a changed show even when that ID was not in the stored list.
                    if (animeShowsBookmarked.size()>0 && localAnimeList!=null) {
                        if (localAnimeList.size()>0) {
                            for (AnimeShow anSbook : animeShowsBookmarked) {
                                for (AnimeShow anShow : updatedResponseList) {
                                    if (anSbook.getAnimeID().equals(anShow.getAnimeID())) {
                                        anSbook.setBookmarked(true);
                                        anSbook.setAnimeIDfirstChar(anShow.getAnimeIDfirstChar());
                                        anSbook.setAnimeName(anShow.getAnimeName());
                                        anSbook.setType(anShow.getType());
                                        anSbook.setTypeSpecial(anShow.getTypeSpecial());
                                        anSbook.setReleased(Integer.parseInt(anShow.getReleased()));
                                        anSbook.setStatus(anShow.getStatus());
                                        anSbook.setImageIcon(anShow.getImageIcon());
                                        anSbook.setEpisodes(anShow.getEpisodes());
                                        anSbook.setSubtitle(anShow.getSubtitle());
                                        anSbook.setIsUpdated((anShow.getIsUpdated())?1:0);
                                        anSbook.setAddedNew((anShow.getAddedNew())?1:0);
                                        anSbook.setMovie((anShow.getMovie())?1:0);
                                        anSbook.setGenreExstra(anShow.getGenreExstra());
                                        anSbook.setValidShow((anShow.getValidShow())?1:0);
                                        break;
                                    }
                                }
                            }
                            // The refreshed bookmarks are saved after the merged list. A parse
                            // failure on a bookmark therefore leaves the list update and the log
                            // already written.
                            String jsonBookmarkedShows = new Gson().toJson(animeShowsBookmarked);
                            SPManager.saveString(context,"bookmarked_shows",jsonBookmarkedShows);
                            animeShowsBookmarked.clear();
                            updatedResponseList.clear();
                        }
                    }
                }
            }
        }
    }
}
