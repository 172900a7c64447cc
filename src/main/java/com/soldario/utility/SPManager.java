/*
 * Wraps the app's default SharedPreferences in static typed helpers and names the keys stored
 * there. Each save method opens an editor, puts one value and commits it synchronously. Each read
 * method returns the stored value, or the caller's default when the key is absent. Callers share
 * state only through these key strings, so a key must always be written and read with the same
 * type.
 */
package com.soldario.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPManager {
    /**
     * Unlike the other keys this field is not final, so assigning it at runtime changes which
     * preference key every later reader and writer uses.
     */
    public static String KEY_USER_DISABLED = "user_disabled";
    /**
     * Phone and tablet each get their own video ad mode key.
     */
    public static final String KEY_USER_PHONE_VIDEO_ADD_MODE = "phone_video_ad_mode";
    public static final String KEY_USER_TABLET_VIDEO_ADD_MODE = "tablet_video_ad_mode";
    public static final String KEY_APP_VIDEO_ACTIVITY_ADVIEW_CONTROL = "adview_control_videoactivity";
    /**
     * Changing any of these strings makes existing installs lose the value saved under the old
     * key, since reads then miss and return their default.
     */
    public static final String KEY_APP_INFO_CLIENT = "app_client_info";
    public static final String KEY_APP_FIRST_TIME_INIT = "app_first_time_init";
    public static final String KEY_APP_DEVICE_MODEL_IS = "app_device_model";
    public static final String KEY_APP_WORK_MODEL = "app_work_model";
    public static final String KEY_APP_IS_UPDATED = "app_is_updated";
    public static final String KEY_APP_USER = "app_user_id";
    public static final String KEY_BOOKMARKEDSHOWS = "bookmarked_shows";
    /**
     * Sub and dub show lists use separate keys, so caching one never overwrites the other.
     */
    public static final String KEY_HORROR_SUB_ANIME_LIST = "list_sub_horror_json";
    public static final String KEY_HORROR_DUB_ANIME_LIST = "list_dub_horror_json";
    public static final String KEY_HORROR_APP_INFO_SERVER_DATA = "app_info_server_data";
    public static final String KEY_RECYCLE_ANIMELIST_UPDATE = "recycleView_animelist_update";
    public static final String KEY_RECYCLE_CHOOSED_UPDATE = "recycleView_choosed_update";
    public static final String KEY_AUTO_UPDATE_LOG_MESSAGE = "auto_update_log_message";
    public static final String KEY_WATCHED_REWARDED_VIDEO = "userWatchedAdVideoPremium";
    public static final String KEY_USER_COUNT_OPENED_MY_APP = "user_opened_my_app";
    public static final String KEY_USER_CLICKED_REWARD_VIDEO_COUNT = "how_much_times_user_clicked_rewvideo";
    public static final String KEY_USER_RATE_APP = "user_rate_app";
    /**
     * Thirty-six keys follow the form list_episodes_<c>_json, one for each digit 0 to 9 and each
     * uppercase letter A to Z; lowercase letters and other characters have no key here.
     */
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
    /**
     * Each of these keys holds a single value, so saving again replaces what was stored before.
     */
    public static final String KEY_EPISODESWATCHED = "episodes_watched";
    public static final String KEY_ANIMEINFOSHOW = "anime_info";
    public static final String KEY_ANIME_EPISODE_TO_WATCH_MODEL = "anime_episode_to_watch_model";

    /**
     * A null value removes the key, so a later readString returns defaultValue. commit writes to
     * disk before returning, which keeps a following read consistent but blocks the calling thread
     * for the write.
     */
    public static void saveString(Context ctx,String key,String value){
        // The application context makes every call use one default preferences file, whatever
        // Activity or Service is passed in.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.commit();
    }
    /**
     * Returns defaultValue only when the key is missing; if the key holds an int or boolean,
     * getString throws ClassCastException.
     */
    public static String readString(Context ctx,String key,String defaultValue){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        return sp.getString(key,defaultValue);
    }
    /**
     * Stores the int with a synchronous commit; from then on only readInt may read this key, since
     * readString or readBool would throw ClassCastException.
     */
    public static void saveInt(Context ctx,String key,int value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key,value);
        editor.commit();
    }
    /**
     * For example, after saveInt(ctx, k, 5), readInt(ctx, k, 0) returns 5, and for a key never
     * saved it returns 0.
     */
    public static int readInt(Context ctx,String key,int defaultValue){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        return sp.getInt(key,defaultValue);
    }
    /**
     * Booleans follow the same rule: commit blocks until the value is written, and only readBool
     * may read this key back.
     */
    public static void saveBool(Context ctx,String key,boolean value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
    /**
     * A missing key yields defaultValue, so callers choose whether an unset flag counts as true or
     * false.
     */
    public static boolean readBool(Context ctx,String key,boolean defaultValue){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        return sp.getBoolean(key,defaultValue);
    }
}
