/*
 * Declares one operation that receives a plot summary string to show.
 */
package com.soldario.interfaces;

public interface I_PlotSummary {
    void setupPlotSummary(String plot);
    }
