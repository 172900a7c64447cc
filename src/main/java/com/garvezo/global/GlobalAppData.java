/*
 * Holds app-wide strings in public static fields: a remote JSON address, legal and disclaimer
 * texts for an info screen, a store rating address, a contact mail address, a share message and a
 * FAQ address. None of the fields are final, so any code can reassign one at runtime, and every
 * later reader sees the new value.
 */
package com.garvezo.global;

public class GlobalAppData {

    /**
     * Only the address string is stored here; no request is made in this class.
     */
    public static String URL_JSON_APP_WORK = "http://app.animestream.example/android/method/blue_10_app_work.json";

    //APP INFO
    public static String APP_INFO_DMCA_TITLE =  "DMCA Notice";
    /**
     * Body text paired with the title field just above; the two are separate fields and change
     * independently.
     */
    public static String APP_INFO_DMCA_INFO =  "Bloody anime DOES NOT! stream videos or host content of any kind, the videos you watch are hosted and shown from sites, etc. Any videos shown on 3rd party websites have passed their own stringent internal vetting procedures and as such are assumed as fully authorized for publication by the content owners.";
    public static String APP_INFO_DISCLAIMER_TITLE = "Copyright \u00a9 Bloody Anime  All Rights Reserved";
    public static String APP_INFO_DISCLAIMER_INFO = "This application does not store any video or image files on its server. All contents are provided by non-affiliated third parties.";
    /**
     * Long notice text with no title field of its own in this class.
     */
    public static String APP_INFO_NAJBITNIJE = "All trademarks, Videos, trade names, service marks, copyrighted work, logos referenced herein belong to their respective owners/companies. kissanime.io is not responsible for what other people upload to 3rd party sites. We urge all copyright owners, to recognize that the links contained within this site are located somewhere else on the web or video embedded are from other various site like included above!. If you have any legal issues please contact appropriate media file owners / hosters.";
    public static String APP_INFO_DCMA_KISS_ANIME = "kissanime.io doesn\u2019t host any content on it own server and just linking to or embedding content that was uploaded to popular Online Video hosting sites like dailymotion.com, Youtube.com, Google Drive, ZShare.net, cloudy, netu.tv and such sites.";
    /**
     * Ends with a trailing space, which is kept whenever the text is shown or joined to other
     * text.
     */
    public static String APP_INFO_DCMA_KISS_ANIME_COPIRIGHT = "Copyrights and trademarks for the anime, and other promotional materials are held by their respective owners and their use is allowed under the fair use clause of the Copyright Law. ";

    /**
     * Store page address used for rating.
     */
    public static String APP_BLODY_ANIME_URL_RATING = "https://play.google.com/store/apps/details?id=com.garvezo&hl=en";
    public static String TO_MAIL = "admin@animestream.example";
    /**
     * Ends with a colon and a space, so text appended to it reads as a continuation.
     */
    public static String APP_SHARE = "Watch your favorite supernatural,demon... anime series, download: ";
    /**
     * Address of the FAQ page.
     */
    public static String APP_FAQ="http://app.animestream.example/FAQ/";
}
