/*
 * Pairs a show id string with its plot summary text; both fields stay null until set.
 */
package com.garvezo.models;

public class AnimePlotSummary {
    private String animeID;
    private String plotSummary;

    public String getAnimeID() {
        return animeID;
    }

    public void setAnimeID(String animeID) {
        this.animeID = animeID;
    }

    public String getPlotSummary() {
        return plotSummary;
    }

    public void setPlotSummary(String plotSummary) {
        this.plotSummary = plotSummary;
    }

}
