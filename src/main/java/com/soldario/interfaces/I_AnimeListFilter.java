/*
 * Declares operations to load a list of anime shows, retry with a tag string, and filter a list by
 * a letter.
 */
package com.soldario.interfaces;

import com.soldario.models.AnimeShow;

import java.util.ArrayList;

public interface I_AnimeListFilter {
    void loadAnimeList(ArrayList<AnimeShow> filteredAnimeList);
    void tryLoadAgain(String repeatTag);
    void filterAnimeList(ArrayList<AnimeShow> animeShowList , String letter);
    }
