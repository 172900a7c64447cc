/*
 * Holds six ad-timing settings in two parallel groups, P and T, each with one interval stored in
 * minutes and two stored in seconds. Setters store the raw numbers without checks, and every
 * getter converts to milliseconds on read. A stored zero, which is also the value before any
 * setter runs, makes the getter return a fixed default: 300000 for the minute intervals and 5000
 * for the second intervals.
 */
package com.garvezo.models;

public class AdViewOnVideoControl {
    /**
     * Raw minutes; getTimeInterval_P_inMinutes turns this into milliseconds.
     */
    private int timeInterval_P_inMinutes;
    /**
     * Raw seconds; the getter multiplies by 1000.
     */
    private int timeInterval_P_Disable_CloseAd_Btn;
    private int timeInterval_P_Disable_CloseAd_Btn_LargeAd;


    private int timeInterval_T_inMinutes;
    private int timeInterval_T_Disable_CloseAd_Btn;
    private int timeInterval_T_Disable_CloseAd_Btn_LargeAd;

    public int getTimeInterval_P_inMinutes() {
        // Minutes times 60000, so 2 gives 120000; int arithmetic overflows above 35791 minutes,
        // and negative values pass through unchanged.
        int timeInMillis = timeInterval_P_inMinutes * 60 * 1000;
        // Zero means unset, so 5 minutes (300000 ms) is used instead.
        if (timeInterval_P_inMinutes == 0)
            timeInMillis = 300000;
        return timeInMillis;
    }

    public void setTimeInterval_P_inMinutes(int timeInterval_P_inMinutes) {
        this.timeInterval_P_inMinutes = timeInterval_P_inMinutes;
    }

    public int getTimeInterval_P_Disable_CloseAd_Btn() {
        // For example, 7 stored seconds give 7000.
        int timeInMillis = timeInterval_P_Disable_CloseAd_Btn * 1000;
        // Zero gives the 5000 ms default; negative numbers are not caught and come back negative.
        if (timeInterval_P_Disable_CloseAd_Btn == 0)
            timeInMillis = 5000;
        return timeInMillis;
    }

    public void setTimeInterval_P_Disable_CloseAd_Btn(int timeInterval_P_Disable_CloseAd_Btn) {
        this.timeInterval_P_Disable_CloseAd_Btn = timeInterval_P_Disable_CloseAd_Btn;
    }

    public int getTimeInterval_P_Disable_CloseAd_Btn_LargeAd() {
        // Same conversion and 5000 ms default as the non-large getter, kept as a separate setting.
        int timeInMillis = timeInterval_P_Disable_CloseAd_Btn_LargeAd * 1000;
        if (timeInterval_P_Disable_CloseAd_Btn_LargeAd == 0)
            timeInMillis = 5000;

        return timeInMillis;
    }

    public void setTimeInterval_P_Disable_CloseAd_Btn_LargeAd(int timeInterval_P_Disable_CloseAd_Btn_LargeAd) {
        this.timeInterval_P_Disable_CloseAd_Btn_LargeAd = timeInterval_P_Disable_CloseAd_Btn_LargeAd;
    }

    /**
     * As for the P interval, zero here yields 300000 milliseconds.
     */
    public int getTimeInterval_T_inMinutes() {
        int timeInMillis = timeInterval_T_inMinutes * 60 * 1000;
        if (timeInterval_T_inMinutes == 0)
            timeInMillis = 300000;
        return timeInMillis;
    }

    public void setTimeInterval_T_inMinutes(int timeInterval_T_inMinutes) {
        this.timeInterval_T_inMinutes = timeInterval_T_inMinutes;
    }

    public int getTimeInterval_T_Disable_CloseAd_Btn() {
        // The T group mirrors the P group: seconds times 1000, with 5000 when zero.
        int timeInMillis = timeInterval_T_Disable_CloseAd_Btn * 1000;
        if (timeInterval_T_Disable_CloseAd_Btn == 0)
            timeInMillis = 5000;
        return timeInMillis;
    }

    public void setTimeInterval_T_Disable_CloseAd_Btn(int timeInterval_T_Disable_CloseAd_Btn) {
        this.timeInterval_T_Disable_CloseAd_Btn = timeInterval_T_Disable_CloseAd_Btn;
    }

    public int getTimeInterval_T_Disable_CloseAd_Btn_LargeAd() {
        // For example, 0 yields 5000 and 10 yields 10000.
        int timeInMillis = timeInterval_T_Disable_CloseAd_Btn_LargeAd * 1000;
        if (timeInterval_T_Disable_CloseAd_Btn_LargeAd == 0)
            timeInMillis = 5000;
        return timeInMillis;
    }

    public void setTimeInterval_T_Disable_CloseAd_Btn_LargeAd(int timeInterval_T_Disable_CloseAd_Btn_LargeAd) {
        this.timeInterval_T_Disable_CloseAd_Btn_LargeAd = timeInterval_T_Disable_CloseAd_Btn_LargeAd;
    }
}
