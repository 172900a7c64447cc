/*
 * Fetches the episode list for one ID, sending the ID and animeChar as encoded query parameters.
 * It uses the sub path when subtitle equals "SUB" and the dub path for any other value, and
 * returns the raw reply, or "" after printing the stack trace if anything throws.
 */
package com.garvezo.php_manager;

import com.garvezo.helpers.HttpHandler;

import java.net.URLEncoder;

public class EpisodeList_Php {
    public String getEpisodeList(String subtitle,String animeID,String animeChar)
    {
        String result= "";
        try
        {
            String url = "";
            if (subtitle.equals("SUB")) {
                url = "http://app.reader-backend.example/android/reader/sub/episodes.php?animeID=" + URLEncoder.encode(animeID, "UTF-8") + "&animeIDchar=" + URLEncoder.encode(animeChar, "UTF-8");
            } else
                {
                url = "http://app.reader-backend.example/android/reader/dub/episodes.php?animeID=" + URLEncoder.encode(animeID, "UTF-8") + "&animeIDchar=" + URLEncoder.encode(animeChar, "UTF-8");
            }

            HttpHandler sh = new HttpHandler();
            result=sh.makeServiceCall(url);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
