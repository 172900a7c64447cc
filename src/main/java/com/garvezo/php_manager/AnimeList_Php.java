/*
 * Fetches a category listing from the backend by building a GET URL on the SUB or DUB path, with
 * the encoded category as the type parameter, then returns the raw reply of
 * HttpHandler.makeServiceCall, or "" if anything throws.
 */
package com.garvezo.php_manager;

import com.garvezo.helpers.HttpHandler;

import java.net.URLEncoder;

public class AnimeList_Php {

    public String getAnimeList(String subtitle,String category)
    {
        String result= "";
        try
        {
            // A subtitle other than exactly "SUB" or "DUB" leaves url as "" and still passes that
            // to makeServiceCall.
            String url = "";
            if (subtitle.equals("SUB")) {
                url = "http://app.reader-backend.example/android/reader/sub/show.php?type=" + URLEncoder.encode(category, "UTF-8");
            }

            if (subtitle.equals("DUB"))
            {
                url = "http://app.reader-backend.example/android/reader/dub/show.php?type="+URLEncoder.encode(category, "UTF-8");
            }

            HttpHandler sh = new HttpHandler();
            result=sh.makeServiceCall(url);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

}
