/*
 * Declares one operation, goRateApp, with no arguments and no result.
 */
package com.soldario.interfaces;

public interface I_Rate_App {

    void goRateApp();
}
