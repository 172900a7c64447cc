/*
 * Declares methods that take an anime list to load, an error string, or a list with a filter
 * string.
 */
package com.garvezo.interfaces;

import com.garvezo.models.AnimeShow;

import java.util.ArrayList;

public interface I_AnimeListFilter {

    public void loadAnimeList(ArrayList<AnimeShow> animeList);
    public void tryLoadAgain(String err);
    public void filterAnimeList(ArrayList<AnimeShow> animeList, String filterString);
}
