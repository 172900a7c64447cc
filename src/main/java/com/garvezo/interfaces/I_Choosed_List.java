/*
 * Declares one method that receives an ArrayList of AnimeShow items when called.
 */
package com.garvezo.interfaces;

import com.garvezo.models.AnimeShow;

import java.util.ArrayList;

public interface I_Choosed_List {

    public void animeChoosedListTaskFinished(ArrayList<AnimeShow> choosedList);


}
