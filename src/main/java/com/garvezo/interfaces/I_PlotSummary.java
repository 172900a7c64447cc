/*
 * Declares one method that takes the summary text as a String.
 */
package com.garvezo.interfaces;

public interface I_PlotSummary {
    public void setupPlotSummary(String summaryText);
}
