/*
 * Stores and reads settings and cached strings in the application's default SharedPreferences,
 * keyed by the constants declared here. Each save method gets the preferences, writes one value
 * and calls commit, so the value is written synchronously before the method returns. Each read
 * method returns the stored value, or the caller's default when the key is absent. Using the
 * application context means callers in any Activity reach the same preferences file, so a value
 * saved in one place is read everywhere under the same key.
 */
package com.garvezo.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPManager {

    /**
     * Keys under which the dub and sub list strings are cached, one key for each mode.
     */
    public static final String KEY_HORROR_DUB_ANIME_LIST = "list_dub_horror_json";
    public static final String KEY_HORROR_SUB_ANIME_LIST = "list_sub_horror_json";

    /**
     * Thirty-six keys, one for each letter A to Z and each digit 0 to 9, that differ only in that
     * character. Each leading character therefore gets its own entry, and entries for different
     * characters never overwrite each other.
     */
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_A = "list_episodes_A_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_B = "list_episodes_B_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_C = "list_episodes_C_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_D = "list_episodes_D_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_E = "list_episodes_E_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_F = "list_episodes_F_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_G = "list_episodes_G_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_H = "list_episodes_H_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_I = "list_episodes_I_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_J = "list_episodes_J_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_K = "list_episodes_K_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_L = "list_episodes_L_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_M = "list_episodes_M_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_N = "list_episodes_N_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_O = "list_episodes_O_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_P = "list_episodes_P_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_Q = "list_episodes_Q_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_R = "list_episodes_R_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_S = "list_episodes_S_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_T = "list_episodes_T_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_U = "list_episodes_U_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_V = "list_episodes_V_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_W = "list_episodes_W_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_X = "list_episodes_X_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_Y = "list_episodes_Y_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_Z = "list_episodes_Z_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_0 = "list_episodes_0_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_1 = "list_episodes_1_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_2 = "list_episodes_2_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_3 = "list_episodes_3_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_4 = "list_episodes_4_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_5 = "list_episodes_5_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_6 = "list_episodes_6_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_7 = "list_episodes_7_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_8 = "list_episodes_8_json";
    public static final String KEY_HORROR_ANIME_EPISODES_CHAR_9 = "list_episodes_9_json";

    /**
     * The keys below are plain names only. The type stored under each depends on which save method
     * a caller uses, and the matching read method must be used later.
     */
    public static final String KEY_AUTO_UPDATE_LOG_MESSAGE = "auto_update_log_message";
    public static final String KEY_RECYCLE_ANIMELIST_UPDATE = "recycleView_animelist_update";
    public static final String KEY_RECYCLE_CHOOSED_UPDATE = "recycleView_choosed_update";

    public static final String KEY_APP_FIRST_TIME_INIT = "app_first_time_init";
    public static final String KEY_APP_WORK_MODEL = "app_work_model";
    public static final String KEY_APP_IS_UPDATED = "app_is_updated";
    public static final String KEY_APP_INFO_CLIENT = "app_client_info";
    public static final String KEY_APP_USER = "app_user_id";
    public static final String KEY_APP_DEVICE_MODEL_IS = "app_device_model";

    public static final String KEY_APP_VIDEO_ACTIVITY_ADVIEW_CONTROL = "adview_control_videoactivity";
    public static final String KEY_HORROR_APP_INFO_SERVER_DATA = "app_info_server_data";
    public static final String KEY_USER_COUNT_OPENED_MY_APP = "user_opened_my_app";
    public static final String KEY_USER_CLICKED_REWARD_VIDEO_COUNT = "how_much_times_user_clicked_rewvideo";
    /**
     * This key is not final, so assigning a new name to it redirects every later read and write of
     * this setting, and values saved under the old name stay behind.
     */
    public static String KEY_USER_DISABLED = "user_disabled";
    public static final String KEY_USER_PHONE_VIDEO_ADD_MODE = "phone_video_ad_mode";
    public static final String KEY_USER_TABLET_VIDEO_ADD_MODE = "tablet_video_ad_mode";
    public static final String KEY_USER_RATE_APP = "user_rate_app";

    public static final String KEY_BOOKMARKEDSHOWS="bookmarked_shows";
    public static final  String KEY_EPISODESWATCHED="episodes_watched";
    public static final  String KEY_ANIMEINFOSHOW="anime_info";
    public static final  String KEY_WATCHED_REWARDED_VIDEO="userWatchedAdVideoPremium";
    public static final  String KEY_ANIME_EPISODE_TO_WATCH_MODEL="anime_episode_to_watch_model";




    /**
     * commit writes synchronously on the calling thread before returning. Its boolean result is
     * dropped, so callers cannot tell whether the write reached storage.
     */
    public static void saveString(Context context, String theKey, String theValue){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(theKey, theValue);
        editor.commit();
    }

    /**
     * Returns theDefault when the key has never been saved, or null if that default is null.
     * Reading a key stored as an int or boolean makes getString throw ClassCastException.
     */
    public static String readString(Context context, String theKey, String theDefault){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sp.getString(theKey, theDefault);
    }

    /**
     * Same pattern as saveString: a value written here replaces any earlier value under the key,
     * whatever its type.
     */
    public static void saveInt(Context context, String theKey, int theValue){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(theKey, theValue);
        editor.commit();
    }

    /**
     * Before any saveInt for the key, readInt(context, KEY_USER_COUNT_OPENED_MY_APP, 0) returns 0.
     * A key holding another type throws ClassCastException.
     */
    public static int readInt(Context context, String theKey, int theDefault){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sp.getInt(theKey, theDefault);
    }

    /**
     * Writes synchronously through commit, like the other save methods.
     */
    public static void saveBool(Context context, String theKey, boolean theValue){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(theKey, theValue);
        editor.commit();
    }

    /**
     * Returns theDefault for an absent key and the stored value otherwise, so readBool(context,
     * KEY_APP_FIRST_TIME_INIT, true) stays true only until a false is saved.
     */
    public static boolean readBool(Context context, String theKey, boolean theDefault){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sp.getBoolean(theKey, theDefault);
    }

}
