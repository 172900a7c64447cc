/*
 * Holds one user's device and app details as plain fields behind get and set pairs. The class has
 * no logic and no checks. The field names keep their underscores as they stand.
 */
package com.soldario.models;

/**
 * The app's user as the backend records it; kept as Gson JSON under "app_user_id".
 */
public class AppUser {
    /**
     * Every String field stays null until its setter is called, and no setter checks its argument.
     */
    private String user_id;
    private String phone_model;
    private String android_version;
    private String instaled_version;
    private String phone_tablet;
    /**
     * active can be written through setActive, but no accessor in this class reads it.
     */
    private String active;
    /**
     * An int, so it starts at 0 on a new object, while the String fields start at null.
     */
    private int rew_video_clicked;

    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getPhone_model() {
        return phone_model;
    }
    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }
    public String getAndroid_version() {
        return android_version;
    }
    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }
    public String getInstaled_version() {
        return instaled_version;
    }
    public void setInstaled_version(String instaled_version) {
        this.instaled_version = instaled_version;
    }
    public String getPhone_tablet() {
        return phone_tablet;
    }
    public void setPhone_tablet(String phone_tablet) {
        this.phone_tablet = phone_tablet;
    }
    public void setActive(String active) {
        this.active = active;
    }
    public int getRew_video_clicked() {
        return rew_video_clicked;
    }
    public void setRew_video_clicked(int rew_video_clicked) {
        this.rew_video_clicked = rew_video_clicked;
    }
}
