/*
 * Builds a category-list query for the SUB or DUB show endpoint and returns the raw reply text
 * from HttpHandler, or an empty string if anything throws.
 */
package com.soldario.php_manager;

import com.soldario.helpers.HttpHandler;

import java.net.URLEncoder;

public class AnimeList_Php {
    public String getAnimeList(String baseType,String category){
        String jsonStr = "";
        try{
            String url = "";
            // Only an exact "SUB" or "DUB" chooses an endpoint, and any other value leaves url
            // empty; the category is UTF-8 URL-encoded, so a space becomes +.
            if (baseType.equals("SUB")){
                url = "http://app.streamserver.example/android/reader/sub/show.php" + "?type=" + URLEncoder.encode(category, "UTF-8");
            }
            if (baseType.equals("DUB")){
                url = "http://app.streamserver.example/android/reader/dub/show.php"  + "?type=" + URLEncoder.encode(category, "UTF-8");
            }
            HttpHandler up = new HttpHandler();
            // Making a request to url and getting response
             jsonStr = up.makeServiceCall(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }
}
