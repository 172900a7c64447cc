/*
 * Declares methods that receive a finished AnimeEpisode list, an item index to scroll up or down,
 * and a no-argument error call.
 */
package com.garvezo.interfaces;

import com.garvezo.models.AnimeEpisode;

import java.util.ArrayList;

public interface I_TaskEpisodeList {

    public void animeEpisodeListTaskFinished(ArrayList<AnimeEpisode>  episodeList);
    public void scollEpisodesUp(int itemIndex);
    public void scollEpisodesDown(int itemIndex);
    public void errorHappened();

}
