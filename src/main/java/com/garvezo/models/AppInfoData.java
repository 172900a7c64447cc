/*
 * Holds app-wide settings: a version string, an open counter, a disable value, per-device ad
 * control mode strings, and separate download and list-version settings for sub and dub. The
 * download-all settings are stored as ints and read as booleans that are true only for exactly 1,
 * while the list update versions and disable value are returned as raw ints. Every field keeps its
 * Java default until set.
 */
package com.garvezo.models;

public class AppInfoData {
    private String app_version;
    private int opened_app;
    /**
     * Reached through getDisabled and setDisabled, which use a different name from the field.
     */
    private int disable;
    /**
     * Phone and tablet modes are separate free-form strings and are not checked here.
     */
    private String phone_videoAd_control_mode;
    private String tablet_videoAd_control_mode;

    /**
     * Int flag read by getSub_download_all as true only when 1.
     */
    private int sub_download_all;
    /**
     * Plain number with no comparison logic here; callers decide what a change in it means.
     */
    private int sub_list_update_version;

    private int dub_download_all;
    private int dub_list_update_version;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public int getSub_list_update_version() {
        return sub_list_update_version;
    }

    public void setSub_list_update_version(int sub_list_update_version) {
        this.sub_list_update_version = sub_list_update_version;
    }

    /**
     * Only exactly 1 is true; 0, 2 or any other value gives false.
     */
    public boolean getSub_download_all() {
        return sub_download_all == 1;
    }

    public void setSub_download_all(int sub_download_all) {
        this.sub_download_all = sub_download_all;
    }

    public int getDub_list_update_version() {
        return dub_list_update_version;
    }

    public void setDub_list_update_version(int dub_list_update_version) {
        this.dub_list_update_version = dub_list_update_version;
    }

    /**
     * Same exact-1 rule as the sub flag, kept independent of it.
     */
    public boolean getDub_download_all() {
        return dub_download_all == 1;
    }

    public void setDub_download_all(int dub_download_all) {
        this.dub_download_all = dub_download_all;
    }

    public String getPhone_videoAd_control_mode() {
        return phone_videoAd_control_mode;
    }

    public void setPhone_videoAd_control_mode(String phone_videoAd_control_mode) {
        this.phone_videoAd_control_mode = phone_videoAd_control_mode;
    }

    public String getTablet_videoAd_control_mode() {
        return tablet_videoAd_control_mode;
    }

    public void setTablet_videoAd_control_mode(String tablet_videoAd_control_mode) {
        this.tablet_videoAd_control_mode = tablet_videoAd_control_mode;
    }

    public int getOpened_app() {
        return opened_app;
    }

    public void setOpened_app(int opened_app) {
        this.opened_app = opened_app;
    }

    /**
     * Returns the raw int rather than a boolean, unlike the download flags.
     */
    public int getDisabled() {
        return disable;
    }

    public void setDisabled(int disabled) {
        this.disable = disabled;
    }
}
