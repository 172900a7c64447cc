/*
 * Holds six timing settings as whole numbers and hands them out as millisecond values, so a
 * getter's result can go straight to a millisecond timer. Two settings are intervals kept in
 * minutes and four are close-button delays kept in seconds. Every getter scales its field and
 * falls back to a fixed default when the field is zero, which is also the value of any field never
 * set. Setters store the number unscaled, so feeding a getter's result back into its setter would
 * scale it a second time.
 */
package com.soldario.models;

public class AdViewOnVideoControl {
    private  int timeInterval_P_inMinutes;
    private  int timeInterval_P_Disable_CloseAd_Btn;
    private  int timeInterval_P_Disable_CloseAd_Btn_LargeAd;
    private  int timeInterval_T_inMinutes;
    private  int timeInterval_T_Disable_CloseAd_Btn;
    private  int timeInterval_T_Disable_CloseAd_Btn_LargeAd;

    /**
     * Minutes become milliseconds by multiplying by 60 and 1000, so a stored 3 gives 180000. Zero,
     * including an unset field, gives the default of 300000 (five minutes). Negative values are
     * not replaced and come back negative.
     */
    public int getTimeInterval_P_inMinutes() {
        int time = timeInterval_P_inMinutes * 60 * 1000;
        if(timeInterval_P_inMinutes == 0) time = 5 * 60 * 1000;
        return time;
    }
    public void setTimeInterval_P_inMinutes(int timeInterval_P_inMinutes) {
        this.timeInterval_P_inMinutes = timeInterval_P_inMinutes;
    }
    /**
     * Seconds become milliseconds by multiplying by 1000, so a stored 8 gives 8000, and zero gives
     * the default 5000. The other close-button getters follow the same rule.
     */
    public int getTimeInterval_P_Disable_CloseAd_Btn() {
        int time = timeInterval_P_Disable_CloseAd_Btn * 1000;
        if(timeInterval_P_Disable_CloseAd_Btn == 0) time = 5 * 1000;
        return time;
    }
    public void setTimeInterval_P_Disable_CloseAd_Btn(int timeInterval_P_Disable_CloseAd_Btn) {
        this.timeInterval_P_Disable_CloseAd_Btn = timeInterval_P_Disable_CloseAd_Btn;
    }
    public int getTimeInterval_P_Disable_CloseAd_Btn_LargeAd() {
        int time = timeInterval_P_Disable_CloseAd_Btn_LargeAd * 1000;
        if(timeInterval_P_Disable_CloseAd_Btn_LargeAd == 0) time = 5 * 1000;
        return time;
    }
    public void setTimeInterval_P_Disable_CloseAd_Btn_LargeAd(int timeInterval_P_Disable_CloseAd_Btn_LargeAd) {
        this.timeInterval_P_Disable_CloseAd_Btn_LargeAd = timeInterval_P_Disable_CloseAd_Btn_LargeAd;
    }
    public int getTimeInterval_T_inMinutes() {
        int time = timeInterval_T_inMinutes * 60 * 1000;
        if(timeInterval_T_inMinutes == 0) time = 5 * 60 * 1000;
        return time;
    }
    public void setTimeInterval_T_inMinutes(int timeInterval_T_inMinutes) {
        this.timeInterval_T_inMinutes = timeInterval_T_inMinutes;
    }
    public int getTimeInterval_T_Disable_CloseAd_Btn() {
        int time = timeInterval_T_Disable_CloseAd_Btn * 1000;
        if(timeInterval_T_Disable_CloseAd_Btn == 0) time = 5 * 1000;
        return time;
    }
    public void setTimeInterval_T_Disable_CloseAd_Btn(int timeInterval_T_Disable_CloseAd_Btn) {
        this.timeInterval_T_Disable_CloseAd_Btn = timeInterval_T_Disable_CloseAd_Btn;
    }
    public int getTimeInterval_T_Disable_CloseAd_Btn_LargeAd() {
        int time = timeInterval_T_Disable_CloseAd_Btn_LargeAd * 1000;
        if(timeInterval_T_Disable_CloseAd_Btn_LargeAd == 0) time = 5 * 1000;
        return time;
    }
    public void setTimeInterval_T_Disable_CloseAd_Btn_LargeAd(int timeInterval_T_Disable_CloseAd_Btn_LargeAd) {
        this.timeInterval_T_Disable_CloseAd_Btn_LargeAd = timeInterval_T_Disable_CloseAd_Btn_LargeAd;
    }
}
