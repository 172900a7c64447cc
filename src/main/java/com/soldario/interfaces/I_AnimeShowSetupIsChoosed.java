/*
 * Declares one operation that updates a show, keyed by its name hash code, with a favorites flag.
 */
package com.soldario.interfaces;

public interface I_AnimeShowSetupIsChoosed {
    void changeAnimeShowIsChoosed(int animeNameHashCode, boolean addToFavorites);
    }
