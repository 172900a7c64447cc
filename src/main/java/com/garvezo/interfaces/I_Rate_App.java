/*
 * Declares a single method, goRateApp, with no arguments.
 */
package com.garvezo.interfaces;

public interface I_Rate_App {

    public void goRateApp();
}
