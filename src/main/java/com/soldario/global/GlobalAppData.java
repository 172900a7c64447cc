/*
 * Holds app-wide text values in public static fields: a remote JSON address, several legal notice
 * titles and bodies, a store page address for rating, a contact mail address, a share message
 * prefix and a help page address. No field is final, so any class can reassign one at runtime, and
 * every later reader in the same process sees the new value. The class holds only values and runs
 * no code of its own.
 */
package com.soldario.global;

public class GlobalAppData {

    /**
     * Address of a remote JSON document; this class only stores the text and fetches nothing.
     */
    public static String URL_JSON_APP_WORK = "http://app.sample-stream.example/android/method/green_tv_app_work.json";

    public static String APP_INFO_DMCA_TITLE = "DMCA Notice";

    /**
     * The two literals joined with + form one string, with the space at the start of the second
     * part separating the sentences.
     */
    public static String APP_INFO_DMCA_INFO = "Sample Stream DOES NOT! stream videos or host content of any kind, the videos you watch are hosted and shown from sites," +
            " etc. Any videos shown on 3rd party websites have passed their own stringent internal vetting procedures and as such are assumed as fully authorized for publication by the content owners.";

    public static String APP_INFO_DISCLAIMER_TITLE = "Copyright © Sample Stream  All Rights Reserved";

    public static String APP_INFO_DISCLAIMER_INFO = "This application does not store any video or image files on its server. All contents are provided by non-affiliated third parties.";

    /**
     * A plain single-line value; it is read like the other notice bodies, with no title field of
     * its own.
     */
    public static String APP_INFO_NAJBITNIJE = "All trademarks, Videos, trade names, service marks, copyrighted work, logos referenced herein belong to their respective owners/companies. kissanime.io is not responsible for what other people upload to 3rd party sites. We urge all copyright owners, to recognize that the links contained within this site are located somewhere else on the web or video embedded are from other various site like included above!. If you have any legal issues please contact appropriate media file owners / hosters.";

    public static String APP_INFO_DCMA_KISS_ANIME = "kissanime.io doesn’t host any content on it own server and just linking to or embedding content that was uploaded to popular Online Video hosting sites like dailymotion.com," +
            " Youtube.com, Google Drive, ZShare.net, cloudy, netu.tv and such sites.";

    public static String APP_INFO_DCMA_KISS_ANIME_COPIRIGHT = "Copyrights and trademarks for the anime, and other promotional materials are held by their respective owners and their use is allowed under the fair use clause of the Copyright Law. ";

    public static String APP_BLODY_ANIME_URL_RATING = "https://play.google.com/store/apps/details?id=com.soldario&hl=en";

    /**
     * A single recipient address with no display name.
     */
    public static String TO_MAIL = "admin@sample-stream.example";

    /**
     * The share text ends with a colon and a space and contains no link of its own.
     */
    public static String APP_SHARE = "Watch your favorite supernatural,demon... anime series, download: ";

    public static String APP_FAQ = "http://app.sample-stream.example/FAQ/";
}
