/*
 * Filters a list of shows on a background thread by type, first character, release year, genre and
 * the ongoing, OVA and special flags, then passes the survivors to the listener. setupTypeLoad
 * must be called before execute to set the criteria. A show is kept only if every set criterion
 * holds, and an unset criterion (an empty string or a false flag) is skipped.
 */
package com.garvezo.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvezo.interfaces.I_FilterDialog;
import com.garvezo.models.AnimeShow;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TaskFilterAnime extends AsyncTask<ArrayList<AnimeShow>,Void,ArrayList<AnimeShow>> {

    private boolean ovaSelected;
    private boolean specialSelected;
    private boolean ongoingSelected;
    private String filterByType;
    private Context context;
    private String filterByChar = "";
    private String filterByYear = "";
    private I_FilterDialog filterCallBack;
    private String filterByGenre = "";


    public TaskFilterAnime(Context appContext, I_FilterDialog interfaceListener){
        filterByType = "";
        ovaSelected = false;
        specialSelected = false;
        ongoingSelected = false;
        context = appContext;
        filterCallBack = interfaceListener;
    }

    /**
     * "All" for the character and "all years" for the year become empty strings, which
     * doInBackground treats as no filter. The genre string has no such mapping, so only an empty
     * genre is skipped.
     */
    public void setupTypeLoad(String byType,String byChar,String byYear,String byGenre,boolean byOngoing,boolean byOva,boolean bySpecial){


        if (byChar.equals("All")){
            byChar = "";
        }


        if (byYear.equals("all years")){
            byYear = "";
        }

        filterByChar = byChar;
        filterByYear = byYear;
        filterByGenre = byGenre;
        filterByType = byType;
        ovaSelected = byOva;
        specialSelected = bySpecial;
        ongoingSelected = byOngoing;

    }

    /**
     * Wraps the pattern in ".*" and matches without regard to case, so this is a substring test:
     * "action" matches "Comedy, Action". The pattern is used as a regular expression, so
     * characters such as "(" or "+" change its meaning, and a malformed pattern yields false
     * instead of an exception.
     */
    private boolean genreMatched(String exstraGenres, String patternGenre){
        try {
            Pattern pattern = Pattern.compile(".*"+patternGenre+".*", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(exstraGenres);
            if (matcher.matches()){
                return true;
            }else{
                return false;
            }
        }catch (PatternSyntaxException e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected ArrayList<AnimeShow> doInBackground(ArrayList<AnimeShow>... params) {
        ArrayList<AnimeShow> temoListForFilter = params[0];
        ArrayList<AnimeShow> resultList = new ArrayList<>();

        // An empty input list gives null rather than an empty list, and that null is still
        // forwarded to sendFilteredList.
        if (temoListForFilter.size() > 0){

            for (AnimeShow animeShow : temoListForFilter){
                boolean isValid = true;



                // The type must match getTypeFilter exactly; both "All" and an empty string
                // disable this check.
                if (!filterByType.equals("All") && !filterByType.isEmpty()){
                    if (!animeShow.getTypeFilter().equals(filterByType)){
                        isValid = false;
                    }
                }



                if (isValid){
                    if (!filterByChar.isEmpty()){
                        if (!(animeShow.getAnimeIDfirstChar().equals(filterByChar))){
                            isValid = false;
                        }
                    }
                    if (!filterByYear.isEmpty()){
                        if (!(animeShow.getReleased().equals(filterByYear))){
                            isValid = false;
                        }
                    }
                    if (!filterByGenre.isEmpty()){
                        if (!(genreMatched(animeShow.getGenreExstra(),filterByGenre))){
                            isValid = false;
                        }
                    }
                    // The flag checks run only after the text criteria have passed. OVA and
                    // Special are searched in getTypeSpecial with the same substring matching, and
                    // ongoing requires the status to be exactly "Ongoing". For example, filtering
                    // by year "2015" with OVA selected keeps a show released in "2015" whose
                    // special type contains "ova" in any case.
                    if (isValid){
                        if (ongoingSelected == true){
                            if (!(animeShow.getStatus().equals("Ongoing"))){
                                isValid = false;
                            }
                        }
                        if (ovaSelected == true){
                            if (!genreMatched(animeShow.getTypeSpecial(),"OVA")){
                                isValid = false;
                            }
                        }
                        if (specialSelected == true){
                            if (!genreMatched(animeShow.getTypeSpecial(),"Special")){
                                isValid = false;
                            }
                        }
                        if (isValid){
                            resultList.add(animeShow);
                        }
                    }
                }
            }

        }else {
            resultList = null;
        }

       return resultList;
    }

    @Override
    protected void onPostExecute(ArrayList<AnimeShow> animeShows) {
        super.onPostExecute(animeShows);
        try {
            filterCallBack.sendFilteredList(animeShows);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
