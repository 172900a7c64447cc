/*
 * Filters a list of shows on a background thread by the criteria given to setupTypeLoad, which
 * must be called before execute, and sends the result to the filter callback on the UI thread. A
 * show is kept only if it passes every active criterion: type, first character, year, genre,
 * ongoing status, OVA and Special. An empty input list produces null rather than an empty list.
 */
package com.soldario.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.soldario.interfaces.I_FilterDialog;
import com.soldario.models.AnimeShow;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TaskFilterAnime  extends AsyncTask<ArrayList<AnimeShow>, Void, ArrayList<AnimeShow>> {
    private Context context;
    private I_FilterDialog filterCallBack;
    private  String filterByChar="";
    private String filterByYear="";
    private String filterByGenre="";
    private String filterByType ="";
    private boolean ovaSelected = false,specialSelected=false,ongoingSelected = false;


    public TaskFilterAnime(Context appContext, I_FilterDialog interfaceListener) {
        this.context = appContext;
        this.filterCallBack = interfaceListener;
    }



    /**
     * "All" for the character and "all years" for the year become empty strings, which disable
     * those filters. The genre and type are stored as given, and the three booleans switch on
     * their checks.
     */
    public void setupTypeLoad(String byType,String byChar,String byYear,String byGenre,boolean byOngoing,boolean byOva ,boolean bySpecial) {

        filterByChar = byChar.equals("All") ? "" : byChar;
        filterByYear = byYear.equals("all years") ? "" : byYear;
        filterByGenre = byGenre;
        filterByType = byType;
        ovaSelected = byOva;
        specialSelected = bySpecial;

        ongoingSelected = byOngoing;


    }

    /**
     * Case-insensitive substring test built as a regex: genre "action" becomes ".*action.*" and
     * matches "Adventure, Action, Drama". Because the genre text is used as a pattern, regex
     * characters in it change the match, and a pattern that fails to compile counts as no match.
     */
    private boolean genreMatched(final String exstraGenres,final String patternGenre){
        boolean isMatched;
        try {
            Pattern pattern = Pattern.compile(".*"+patternGenre+".*",Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(exstraGenres);
            isMatched = matcher.matches();
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
            isMatched = false;
        }
        return isMatched;
    }

    @Override
    protected ArrayList<AnimeShow> doInBackground(ArrayList<AnimeShow>... params) {
        boolean isValid;
        ArrayList<AnimeShow> temoListForFilter = params[0];
        ArrayList<AnimeShow> resultList = new ArrayList<>();
        if (temoListForFilter.size() > 0) {

            for (AnimeShow animeShow :temoListForFilter) {

                isValid = true;
                // A type of "All" or empty means no type filter; otherwise getTypeFilter must
                // equal it exactly.
                if (!this.filterByType.equals("All") && !this.filterByType.isEmpty()) {

                    if (!animeShow.getTypeFilter().equals(this.filterByType)) {
                        isValid = false;
                    }
                }

                // The remaining checks run only if the type check passed.
                if (isValid) {

                    if (!this.filterByChar.isEmpty() && !animeShow.getAnimeIDfirstChar().equals(filterByChar)) {
                        isValid = false;
                    }

                    if (!this.filterByYear.isEmpty() && !animeShow.getReleased().equals(filterByYear)) {
                        isValid = false;
                    }

                    if (!this.filterByGenre.isEmpty() && !this.genreMatched(animeShow.getGenreExstra(),this.filterByGenre)) {
                        isValid = false;
                    }


                    if (isValid) {
                        // Reached only after the character, year and genre filters pass. Ongoing
                        // needs the exact status "Ongoing", while OVA and Special reuse the
                        // case-insensitive substring test on getTypeSpecial.
                        if (this.ongoingSelected && !animeShow.getStatus().equals("Ongoing")) {
                            isValid = false;
                        }
                        if (this.ovaSelected && !genreMatched(animeShow.getTypeSpecial(),"OVA")) {
                            isValid = false;
                        }

                        if (this.specialSelected && !genreMatched(animeShow.getTypeSpecial(),"Special")) {
                            isValid = false;
                        }
                        if (isValid) {
                            resultList.add(animeShow);
                        }
                    }
                }
            }

        }else {
            // The callback receives this null unchanged for an empty input list.
            resultList = null;
        }

        return resultList;
    }


    @Override
    protected void onPostExecute(ArrayList<AnimeShow> animeShows) {
        super.onPostExecute(animeShows);
        // send user filter onto callback
        try {
            // Any exception thrown by the callback is caught and printed.
            this.filterCallBack.sendFilteredList(animeShows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
