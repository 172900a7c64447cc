/*
 * Declares a single method, clearWatched, with no arguments and no return value.
 */
package com.garvezo.interfaces;

public interface I_Episode_Adapter {

    public void clearWatched();
}
