/*
 * Declares one operation, clearWatched, with no arguments and no result.
 */
package com.soldario.interfaces;

public interface I_Episode_Adapter {

    void clearWatched();
}
