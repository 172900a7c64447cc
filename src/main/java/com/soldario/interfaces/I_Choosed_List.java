/*
 * Declares one callback that receives the list of anime shows once the chosen-list task finishes.
 */
package com.soldario.interfaces;

import com.soldario.models.AnimeShow;

import java.util.ArrayList;

public interface I_Choosed_List {
    void animeChoosedListTaskFinished(ArrayList<AnimeShow> animeShowArrayList);
    }
