/*
 * Builds a fixed, ordered list of 24 filter labels once, at construction, and hands that same list
 * to every caller of the getter. The list starts with a catch-all entry and three format entries,
 * followed by seasonal entries grouped by season, each season listed newest year first.
 */
package com.garvezo.global;

import java.util.ArrayList;

public class AnimeTypesList {

    /**
     * Filled only by init() during construction; the getter returns this instance itself, so a
     * caller that edits it changes what later callers see.
     */
    private ArrayList<String> listOfTypes;

    public AnimeTypesList(){
        listOfTypes = new ArrayList<>();
        init();
    }
    /**
     * Insertion order is the order callers receive: index 0 is "All", 1–3 are formats, and the
     * five-year season blocks start at indices 4, 9, 14 and 19.
     */
    private void init(){
        listOfTypes.add("All");
        listOfTypes.add("TV Series");
        listOfTypes.add("Episodes");
        listOfTypes.add("Movies");
        listOfTypes.add("Winter 2018 Anime");
        listOfTypes.add("Winter 2017 Anime");
        listOfTypes.add("Winter 2016 Anime");
        listOfTypes.add("Winter 2015 Anime");
        listOfTypes.add("Winter 2014 Anime");
        listOfTypes.add("Spring 2018 Anime");
        listOfTypes.add("Spring 2017 Anime");
        listOfTypes.add("Spring 2016 Anime");
        listOfTypes.add("Spring 2015 Anime");
        listOfTypes.add("Spring 2014 Anime");
        listOfTypes.add("Summer 2018 Anime");
        listOfTypes.add("Summer 2017 Anime");
        listOfTypes.add("Summer 2016 Anime");
        listOfTypes.add("Summer 2015 Anime");
        listOfTypes.add("Summer 2014 Anime");
        listOfTypes.add("Fall 2018 Anime");
        listOfTypes.add("Fall 2017 Anime");
        listOfTypes.add("Fall 2016 Anime");
        listOfTypes.add("Fall 2015 Anime");
        listOfTypes.add("Fall 2014 Anime");
    }
    public ArrayList<String> getListOfTypes(){
        return this.listOfTypes;
    }
}
