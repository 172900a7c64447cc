/*
 * Holds one show's catalogue data: ids, name, subtitle, type fields, release year, status, image
 * reference, episode count and several flags. Most accessors return fields as stored, but a few
 * reshape them. Int flags come out as booleans, the release year is kept as text, and the type has
 * a display form distinct from its stored form. Only the bookmark flag gets a starting value; the
 * int flags default to 0 and so read false.
 */
package com.soldario.models;

public class AnimeShow{
	private String animeID;
	/**
	 * Set on its own and never worked out from animeID here, so it stays null unless a caller
	 * fills it.
	 */
	private String animeIDfirstChar;
	private String animeName;
	private String subtitle;
	private String type;
	private String typeSpecial;
	private  String released;
    private  String status;
    private String imageIcon;
    private  int episodes;
    private int isMovie;
    private int addedNew;
    /**
     * A Boolean object rather than a primitive, so setBookmarked(null) is stored as given and
     * getBookmarked then returns null.
     */
    private Boolean bookmarked = false;
	private int isUpdated;
	private String genreExstra;
	private  int  validShow;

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
	 * The prefix test is case-sensitive, so "fall anime" comes back unchanged. replace drops every
	 * "Anime" in the text, not only a trailing one.
	 */
	public String getType() {
		// A seasonal type such as "Fall Anime" is shown as "Fall "; the stored field keeps the
		// whole type for getTypeFilter. A null type throws here.
		if(type.startsWith("Spring") || type.startsWith("Fall") || type.startsWith("Winter") || type.startsWith("Summer"))
			 return type.replace("Anime" ,"");
		return  type;
	}
	/**
	 * Returns the field as stored, which differs from getType for seasonal types.
	 */
	public  String getTypeFilter() {return  type;}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeSpecial() {return typeSpecial;}
	public void setTypeSpecial(String typeSpecial) {
		this.typeSpecial = typeSpecial;
	}
	public  String getReleased(){
				return  released;
	}
	/**
	 * Takes the year as an int and stores its decimal text, so setReleased(2015) makes getReleased
	 * return "2015". Until this is called, getReleased returns null.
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
    public  int getEpisodes(){
        return episodes;
    }
    public void setEpisodes(int episodes) {
        this.episodes = episodes;
    }
    public  String getSubtitle(){
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public  boolean getIsUpdated(){
		return  isUpdated == 1;
	}
	public void setIsUpdated(int  isUpdated){
		this.isUpdated = isUpdated;
	}
	/**
	 * True only when the stored value is exactly 1. getMovie, getValidShow and getIsUpdated use
	 * the same test, so a value such as 2 reads as false.
	 */
	public Boolean getAddedNew(){
        return  addedNew == 1 ? true : false;
    }
	public void setAddedNew(int addedNew){
		this.addedNew = addedNew;
	}
	public  Boolean getMovie(){
		return  isMovie == 1 ? true : false;
	}
	public  void setMovie(int isMovie){
		this.isMovie = isMovie;
	}
	public String getGenreExstra(){
		return  genreExstra;
	}
	public  void  setGenreExstra(String genreExstra){
		this.genreExstra = genreExstra;
	}
	public  Boolean getValidShow(){
		return  validShow == 1 ? true : false;
	}
	public  void setValidShow(int validShow){
		this.validShow = validShow;
	}
	public  Boolean getBookmarked(){
		return  bookmarked;
	}
	public  void setBookmarked(Boolean bookmarked){
		this.bookmarked = bookmarked;
	}
}
