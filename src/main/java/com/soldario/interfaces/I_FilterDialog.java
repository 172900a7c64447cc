/*
 * Declares operations that receive a filtered anime list, an info message, and a list to send on.
 */
package com.soldario.interfaces;

import com.soldario.models.AnimeShow;

import java.util.ArrayList;

public interface I_FilterDialog {


    void filterAnime(ArrayList<AnimeShow> filteredAnimeList);  // filtered anime list

    void infoText(String infoMessage);

    void sendFilteredList(ArrayList<AnimeShow> animeShowList);

}
