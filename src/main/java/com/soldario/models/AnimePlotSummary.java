/*
 * Pairs a show's id with its plot summary text, both plain strings stored and returned unchanged.
 */
package com.soldario.models;

public class AnimePlotSummary {
    private String animeID;
	private String plotSummary;
    public String getAnimeID() {
        return animeID;
    }
    public void setAnimeID(String animeId) {
        this.animeID = animeId;
    }
    public String getPlotSummary() {
		return plotSummary;
	}
	public void setPlotSummary(String PlotSummary) {
		this.plotSummary = PlotSummary;
	}
}
