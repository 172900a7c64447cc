/*
 * Declares three methods: one takes an info string, and two take an ArrayList of AnimeShow.
 */
package com.garvezo.interfaces;

import com.garvezo.models.AnimeShow;

import java.util.ArrayList;

public interface I_FilterDialog {

    public void infoText(String info);
    public void filterAnime(ArrayList<AnimeShow> filteredList);
    public void sendFilteredList(ArrayList<AnimeShow> filtredList);
}
