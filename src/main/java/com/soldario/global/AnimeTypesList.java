/*
 * Builds a fixed, ordered list of 24 category labels when an instance is created and hands it out
 * through a getter. The getter returns the list object itself, not a copy, so a change a caller
 * makes to it shows up for every later caller of the same instance.
 */
package com.soldario.global;

import java.util.ArrayList;

public class AnimeTypesList {

    private ArrayList<String> listOfTypes = new ArrayList<>();

    public AnimeTypesList() {
        init();
    }

    private void init() {
        // Four general labels come first, then seasonal labels grouped Winter, Spring, Summer,
        // Fall, each running from 2018 down to 2014, so index 0 is always "All" and index 4 is
        // "Winter 2018 Anime".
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

    public ArrayList<String> getListOfTypes() {
        return listOfTypes;
    }
}
