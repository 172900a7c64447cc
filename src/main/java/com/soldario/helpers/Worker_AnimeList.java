/*
 * Keeps two cached show lists, one for "SUB" and one for every other type, plus a bookmark list,
 * all as Gson-encoded JSON strings in SPManager storage. saveAnimeList stores a raw response under
 * the key chosen by type. synhroBookmarkedShowsWithList refreshes each bookmarked show from the
 * cached list of that type, matching by anime ID. saveAndSynhroUpdatedList merges a response of
 * changed shows into the cached list, prepends a text log of what changed, saves the list through
 * saveAnimeList and then refreshes bookmarks from the changed shows. Each method reads, decodes,
 * edits and re-encodes whole lists rather than single entries.
 */
package com.soldario.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Worker_AnimeList {
    /**
     * Used only as the handle passed to SPManager for every read and write.
     */
    private Context context;

    public Worker_AnimeList(Context appContext) {
        this.context = appContext;
    }

    /**
     * Only the exact string "SUB" selects the SUB key; every other value, including a different
     * letter case, writes the DUB key, and a null type throws NullPointerException. The response
     * is stored as given, without parsing.
     */
    public void saveAnimeList(String typeSave, String responseList) {
        if (typeSave.equals("SUB")) {
            SPManager.saveString(context, "list_sub_horror_json", responseList);
        } else {
            SPManager.saveString(context, "list_dub_horror_json", responseList);
        }
    }

    /**
     * Overwrites the details of each bookmarked show with those of the cached show of byType that
     * has the same anime ID, then saves the bookmarks. Nothing is written when there are no
     * bookmarks or the cached list is empty, and bookmarks without a match are saved unchanged.
     */
    public void synhroBookmarkedShowsWithList(String byType) {
        ArrayList<AnimeShow> animeShowsBookmarked = new ArrayList<>();
        String jsonBookmarkedAnimeList = SPManager.readString(context, "bookmarked_shows", "[]");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AnimeShow objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<AnimeShow>>() {}.getType();
        animeShowsBookmarked = gson.fromJson(jsonBookmarkedAnimeList, listType);
        if (animeShowsBookmarked != null && animeShowsBookmarked.size() > 0) {
            ArrayList<AnimeShow> animeListLocal = new ArrayList<>();
            if (byType.equals("SUB")) {
                String jsonSubList = SPManager.readString(context, "list_sub_horror_json", "[]");
                animeListLocal = gson.fromJson(jsonSubList, listType);
            } else {
                String jsonDubList = SPManager.readString(context, "list_dub_horror_json", "[]");
                animeListLocal = gson.fromJson(jsonDubList, listType);
            }
            if (animeListLocal != null && animeListLocal.size() > 0) {
                for (AnimeShow anSbook : animeShowsBookmarked) {
                    for (AnimeShow anShow : animeListLocal) {
                        // The first cached show with an equal ID wins, and the break stops the
                        // search there.
                        if (anSbook.getAnimeID().equals(anShow.getAnimeID())) {
                            anSbook.setBookmarked(true);
                            anSbook.setAnimeIDfirstChar(anShow.getAnimeIDfirstChar());
                            anSbook.setAnimeName(anShow.getAnimeName());
                            anSbook.setType(anShow.getType());
                            anSbook.setTypeSpecial(anShow.getTypeSpecial());
                            // Released is parsed to an int here; a value that isn't a decimal
                            // integer throws NumberFormatException and ends the method before
                            // anything is saved.
                            anSbook.setReleased(Integer.parseInt(anShow.getReleased()));
                            anSbook.setStatus(anShow.getStatus());
                            anSbook.setImageIcon(anShow.getImageIcon());
                            anSbook.setEpisodes(anShow.getEpisodes());
                            anSbook.setSubtitle(anShow.getSubtitle());
                            // The getters give booleans while the setters take ints, so each flag
                            // is stored as 1 for true and 0 for false.
                            anSbook.setIsUpdated(anShow.getIsUpdated() ? 1 : 0);
                            anSbook.setAddedNew(anShow.getAddedNew() ? 1 : 0);
                            anSbook.setMovie(anShow.getMovie() ? 1 : 0);
                            anSbook.setGenreExstra(anShow.getGenreExstra());
                            anSbook.setValidShow(anShow.getValidShow() ? 1 : 0);
                            break;
                        }
                    }
                }
                String jsonBookmarkedShows = new Gson().toJson(animeShowsBookmarked);
                SPManager.saveString(context, "bookmarked_shows", jsonBookmarkedShows);
                // Clearing after toJson only empties these local lists; the saved JSON already
                // holds the data.
                animeListLocal.clear();
                animeShowsBookmarked.clear();
            }
        }
    }

    /**
     * Merges a JSON list of changed shows into the cached list for byType, logs the names and
     * episodes of the shows it merged, saves the list and then refreshes matching bookmarks. A
     * null or empty update list leaves storage unchanged.
     */
    public void saveAndSynhroUpdatedList(String byType, String responseUpdated) {

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<AnimeShow>>() {
        }.getType();

        ArrayList<AnimeShow> updatedResponseList = new ArrayList<>();
        updatedResponseList = gson.fromJson(responseUpdated, listType);

        ArrayList<AnimeShow> animeListLocal = new ArrayList<>();
        if (byType.equals("SUB")) {
            String jsonSubList = SPManager.readString(context, "list_sub_horror_json", "[]");
            animeListLocal = gson.fromJson(jsonSubList, listType);
        } else {
            String jsonDubList = SPManager.readString(context, "list_dub_horror_json", "[]");
            animeListLocal = gson.fromJson(jsonDubList, listType);
        }

        // An update with no shows stops here, so neither the log nor the lists are written.
        if (updatedResponseList != null && updatedResponseList.size() > 0) {

            // For byType "SUB" the log starts with the line "SUB Anime Shows Updated:".
            String updateAutoLog = byType + " Anime Shows Updated:" + "\n";

            for (AnimeShow anUpShow : updatedResponseList) {
                for (AnimeShow anShowLocal : animeListLocal) {
                    // An updated show with no cached match is neither added to the list nor
                    // logged, so this merge only refreshes shows already cached.
                    if (anUpShow.getAnimeID().equals(anShowLocal.getAnimeID())) {
                        //set/update show data with the new one
                        anShowLocal.setAnimeIDfirstChar(anUpShow.getAnimeIDfirstChar());
                        anShowLocal.setAnimeName(anUpShow.getAnimeName());
                        anShowLocal.setType(anUpShow.getType());
                        anShowLocal.setTypeSpecial(anUpShow.getTypeSpecial());
                        anShowLocal.setReleased(Integer.parseInt(anUpShow.getReleased()));
                        anShowLocal.setStatus(anUpShow.getStatus());
                        anShowLocal.setImageIcon(anUpShow.getImageIcon());
                        anShowLocal.setEpisodes(anUpShow.getEpisodes());
                        anShowLocal.setSubtitle(anUpShow.getSubtitle());
                        anShowLocal.setIsUpdated(anUpShow.getIsUpdated() ? 1 : 0);
                        anShowLocal.setAddedNew(anUpShow.getAddedNew() ? 1 : 0);
                        anShowLocal.setMovie(anUpShow.getMovie() ? 1 : 0);
                        anShowLocal.setGenreExstra(anUpShow.getGenreExstra());
                        anShowLocal.setValidShow(anUpShow.getValidShow() ? 1 : 0);

                        updateAutoLog += anShowLocal.getAnimeName() + "\n";
                        updateAutoLog += "episode " + anShowLocal.getEpisodes() + "\n";
                        updateAutoLog += "_______________________________" + "\n";
                        break;
                    }
                }
            }

            //save shows update log message
            String oldUpdateLog = SPManager.readString(context, "auto_update_log_message", "");
            // New entries go before the old log, and a separator follows it. For "SUB" and one
            // merged show named A with episodes 12, the stored text is the header, "A", "episode
            // 12", a separator, the old log, an extra line break and another separator.
            updateAutoLog += oldUpdateLog + "\n";
            updateAutoLog += "_______________________________" + "\n";
            SPManager.saveString(context, "auto_update_log_message", updateAutoLog);

            //save the updated list
            String newAnimeList = new Gson().toJson(animeListLocal);
            // Saving through saveAnimeList applies the same type rule, so the list goes back under
            // the key it was read from.
            saveAnimeList(byType, newAnimeList);

            ArrayList<AnimeShow> animeShowsBookmarked = new ArrayList<>();
            String jsonBookmarkedAnimeList = SPManager.readString(context, "bookmarked_shows", "[]");
            Type listType2 = new TypeToken<ArrayList<AnimeShow>>() {}.getType();
            animeShowsBookmarked = gson.fromJson(jsonBookmarkedAnimeList, listType2);
            // Bookmarks are refreshed only when both the bookmark list and the cached list have
            // entries; an empty cached list skips this even when updates exist.
            if (animeShowsBookmarked != null && animeShowsBookmarked.size() > 0 && animeListLocal != null && animeListLocal.size() > 0) {
                for (AnimeShow anSbook : animeShowsBookmarked) {
                    // Bookmark details come from the update list rather than the merged cache, so
                    // a bookmarked show is refreshed only when it appears in this update,
                    // including shows that had no cached match.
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
                            anSbook.setIsUpdated(anShow.getIsUpdated() ? 1 : 0);
                            anSbook.setAddedNew(anShow.getAddedNew() ? 1 : 0);
                            anSbook.setMovie(anShow.getMovie() ? 1 : 0);
                            anSbook.setGenreExstra(anShow.getGenreExstra());
                            anSbook.setValidShow(anShow.getValidShow() ? 1 : 0);
                            break;
                        }
                    }
                }
                String jsonBookmarkedShows = new Gson().toJson(animeShowsBookmarked);
                SPManager.saveString(context, "bookmarked_shows", jsonBookmarkedShows);
                animeShowsBookmarked.clear();
                // Both clears come after the bookmarks are encoded, so they only drop the
                // in-memory copies.
                updatedResponseList.clear();
            }
        }
    }

}
