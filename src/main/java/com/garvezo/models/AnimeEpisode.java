/*
 * Carries one episode's data: the episode and show ids, its number, up to six video URLs, a watch
 * count and three flags. The flags are set as ints, and their getters report true only when the
 * stored value is exactly 1. compareTo orders episodes by number from highest to lowest, so
 * sorting a list puts the latest episode first.
 */
package com.garvezo.models;

public class AnimeEpisode implements Comparable<AnimeEpisode> {
    private int episodeID;
    /**
     * Show id as a string, kept separately from the int episodeID.
     */
    private String animeID;
    private String animeIDchar;
    private int episodeNumb;
    /**
     * First of six independent URL slots; any of them may be null if never set.
     */
    private String videoUrl;
    private String videoUrl2;
    private String videoUrl3;
    private String videoUrl4;
    private String videoUrl5;
    private String videoUrl6;
    /**
     * Starts at 0 and can be replaced by setWathchedTimes or raised by addCountWathchedTimes.
     */
    private int wathchedTimes = 0;
    private int fixed;
    private int newEpisode;
    private int validEpisode;

    public int getEpisodeID() {
        return episodeID;
    }

    public void setEpisodeID(int episodeID) {
        this.episodeID = episodeID;
    }

    public String getAnimeID() {
        return animeID;
    }

    public void setAnimeID(String animeID) {
        this.animeID = animeID;
    }

    public String getAnimeIDchar() {
        return animeIDchar;
    }

    public void setAnimeIDchar(String animeIDchar) {
        this.animeIDchar = animeIDchar;
    }

    public int getEpisodeNumb() {
        return episodeNumb;
    }

    public void setEpisodeNumb(int episodeNumb) {
        this.episodeNumb = episodeNumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl2() {
        return videoUrl2;
    }

    public void setVideoUrl2(String videoUrl2) {
        this.videoUrl2 = videoUrl2;
    }

    public String getVideoUrl3() {
        return videoUrl3;
    }

    public void setVideoUrl3(String videoUrl3) {
        this.videoUrl3 = videoUrl3;
    }

    public String getVideoUrl4() {
        return videoUrl4;
    }

    public void setVideoUrl4(String videoUrl4) {
        this.videoUrl4 = videoUrl4;
    }

    public String getVideoUrl5() {
        return videoUrl5;
    }

    public void setVideoUrl5(String videoUrl5) {
        this.videoUrl5 = videoUrl5;
    }

    public String getVideoUrl6() {
        return videoUrl6;
    }

    public void setVideoUrl6(String videoUrl6) {
        this.videoUrl6 = videoUrl6;
    }

    /**
     * Any stored value other than 1, including 2 or -1, reads as false.
     */
    public boolean getFixed() {
        return fixed == 1;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

    public boolean getNewEpisode() {
        return newEpisode == 1;
    }

    public void setNewEpisode(int newEpisode) {
        this.newEpisode = newEpisode;
    }

    /**
     * Same exact-1 rule as getFixed and getNewEpisode.
     */
    public boolean isValidEpisode() {
        return validEpisode == 1;
    }

    public void setValidEpisode(int validEpisode) {
        this.validEpisode = validEpisode;
    }

    public int getWathchedTimes() {
        return wathchedTimes;
    }

    /**
     * Adds the argument to the current count rather than replacing it; a negative argument lowers
     * it.
     */
    public void addCountWathchedTimes(int wathchedTimes) {
        this.wathchedTimes += wathchedTimes;
    }

    public void setWathchedTimes(int wathcedTimes) {
        this.wathchedTimes = wathcedTimes;
    }


    @Override
    public int compareTo(AnimeEpisode compareEp) {
        int compareEpNUM = compareEp.getEpisodeNumb();
        // Subtracts this number from the other, which gives descending order: this 3 against other
        // 5 returns 2, so this sorts after. Very large opposite-sign numbers could overflow the
        // subtraction.
        return compareEpNUM - episodeNumb;
    }
}
