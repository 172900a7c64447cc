/*
 * Requests the episode list for a show ID plus an animeIDchar value and returns the raw reply
 * text, or an empty string if anything throws.
 */
package com.soldario.php_manager;

import com.soldario.helpers.HttpHandler;

import java.net.URLEncoder;

public class EpisodeList_Php {
    public String getEpisodeList(String baseType,String animeID,String animeChar){
        String jsonStr = "";
        try{
            String url = "";
            // Anything but exactly "SUB" goes to the dub endpoint; both IDs are UTF-8 URL-encoded,
            // and a null baseType throws, is caught, and yields "".
            if (baseType.equals("SUB")){
                url = "http://app.streamserver.example/android/reader/sub/episodes.php" +
                        "?animeID=" + URLEncoder.encode(animeID,"UTF-8") +
                        "&animeIDchar=" + URLEncoder.encode(animeChar,"UTF-8");
            } else{
                url = "http://app.streamserver.example/android/reader/dub/episodes.php" +
                        "?animeID=" + URLEncoder.encode(animeID,"UTF-8") +
                        "&animeIDchar=" + URLEncoder.encode(animeChar,"UTF-8");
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
