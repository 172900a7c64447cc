/*
 * Holds the listing data for one show: names, ids, release year, type strings, an image reference,
 * an episode count and several flags. Int flags are exposed as booleans that are true only for
 * exactly 1. The type has two read paths: getType removes the word "Anime" from seasonal types for
 * display, while getTypeFilter returns the stored text unchanged. The bookmark state is local to
 * this object and starts as false.
 */
package com.garvezo.models;

public class AnimeShow {
    private String animeID;
    /**
     * Set on its own by callers; nothing here derives it from animeID.
     */
    private String animeIDfirstChar;
    private String animeName;
    private String released;
    private String subtitle;
    private String type;
    private String typeSpecial;
    private String status;
    private String imageIcon;
    private int episodes;
    private int isUpdated;
    private int addedNew;
    private int isMovie;
    private String genreExstra;
    private int validShow;


    /**
     * Boxed Boolean that starts false; setBookmarked can store null, which getBookmarked then
     * returns as is.
     */
    private Boolean bookmarked = false;

    public String getAnimeIDfirstChar() {
        return animeIDfirstChar;
    }

    public void setAnimeIDfirstChar(String animeIDfirstChar) {
        this.animeIDfirstChar = animeIDfirstChar;
    }

    public String getAnimeID() {
        return animeID;
    }

    public void setAnimeID(String animeId) {
        this.animeID = animeId;
    }

    public String getAnimeName() {
        return animeName;
    }

    public void setAnimeName(String animeName) {
        this.animeName = animeName;
    }

    /**
     * Strips every "Anime" from types with a case-sensitive prefix of Spring, Fall, Winter or
     * Summer in the returned value; the field keeps the whole type for getTypeFilter. Throws
     * NullPointerException if type was never set.
     */
    public String getType() {

        // Prefix checks are case-sensitive, so "spring…" in lower case keeps its "Anime" text.
        if (type.startsWith("Spring") || type.startsWith("Fall") || type.startsWith("Winter") || type.startsWith("Summer")) {
            // Removes every occurrence, not just the first; "Spring Anime" becomes "Spring " with
            // the trailing space kept.
            return type.replace("Anime", "");
        }

        return type;

    }

    /**
     * Returns the stored type as it stands, which differs from getType for seasonal types.
     */
    public String getTypeFilter() {
        return type;
    }

    public void setType(String type) {
        this.type = type;


    }

    public String getTypeSpecial() {
        return typeSpecial;
    }

    public void setTypeSpecial(String typeSpecial) {
        this.typeSpecial = typeSpecial;
    }

    public String getReleased() {
        return released;
    }

    /**
     * Takes an int but stores text, so 2015 is kept as "2015" and read back as a string.
     */
    public void setReleased(int released) {
        this.released = String.valueOf(released);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public int getEpisodes() {
        return episodes;
    }

    public void setEpisodes(int episodes) {
        this.episodes = episodes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean getIsUpdated() {
        return isUpdated == 1;
    }

    public void setIsUpdated(int isUpdated) {
        this.isUpdated = isUpdated;
    }

    /**
     * Returns a boxed Boolean even though addedNew is an int flag; true only when it is 1.
     */
    public Boolean getAddedNew() {
        return addedNew == 1;
    }

    public void setAddedNew(int addedNew) {
        this.addedNew = addedNew;
    }

    public Boolean getMovie() {
        return isMovie == 1;
    }

    /**
     * Set as an int; getMovie reports true only for 1.
     */
    public void setMovie(int movie) {
        isMovie = movie;
    }

    public String getGenreExstra() {
        return genreExstra;
    }

    public void setGenreExstra(String genreExstra) {
        this.genreExstra = genreExstra;
    }

    /**
     * Any value other than 1, including the default 0, reads as invalid.
     */
    public Boolean getValidShow() {
        return validShow == 1;
    }

    public void setValidShow(int validShow) {
        this.validShow = validShow;
    }

    public Boolean getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(Boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
