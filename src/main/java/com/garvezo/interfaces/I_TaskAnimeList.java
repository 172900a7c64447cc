/*
 * PhpBaseLogic implements this and hands itself to PhpAppJsonTask to receive progress values and
 * an end-of-download error flag.
 */
package com.garvezo.interfaces;

public interface I_TaskAnimeList {

 public void animeListTaskFinished (boolean anyError);

 public void setProgressInfo(int currentProgress);
 }
