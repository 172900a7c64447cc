/*
 * Declares one method that takes a list position and a boolean choosed flag.
 */
package com.garvezo.interfaces;

public interface I_AnimeShowSetupIsChoosed {

public void changeAnimeShowIsChoosed(int position, boolean choosed);

}
