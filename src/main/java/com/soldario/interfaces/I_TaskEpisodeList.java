/*
 * Declares callbacks for a finished episode list, an error, and scrolling the episodes up or down.
 */
package com.soldario.interfaces;

import com.soldario.models.AnimeEpisode;

import java.util.ArrayList;

public interface I_TaskEpisodeList {

    void animeEpisodeListTaskFinished(ArrayList<AnimeEpisode> animeEpisodes);
    void errorHappened();
    void scollEpisodesDown(int textViewHeight);
    void scollEpisodesUp(int textViewHeight);
}
