/*
 * Implemented by PhpBaseLogic to get anime list completion and progress values.
 */
package com.soldario.interfaces;

public interface I_TaskAnimeList {
    void animeListTaskFinished(boolean error_happened);
    void setProgressInfo(int progressInfoInteger);
}
