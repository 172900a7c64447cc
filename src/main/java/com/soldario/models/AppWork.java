/*
 * Holds message and configuration values: two display switches with their texts, an update log and
 * its short message, two string lists and a rating address. Each accessor reads or writes one
 * field directly, with no defaults beyond Java's, so switches start false and texts and lists
 * start null until set.
 */
package com.soldario.models;

import java.util.ArrayList;

public class AppWork {
    private boolean dislplayMyCustomWarningMessage;
    private String myCustomMessage;
    private boolean displayUpdateLogMessage;
    private String updateLog;
    private String updateLogMainToastMessage;
    /**
     * The setter keeps the list it is given and the getter returns that same object, so changes
     * made through either reference show up here. removeFromChosedAnime behaves the same way.
     */
    private ArrayList<String> categories;
    private ArrayList<String> removeFromChosedAnime;
    private String app_rating_url;
    public String getApp_rating_url() {
        return app_rating_url;
    }

    public void setApp_rating_url(String app_rating_url) {
        this.app_rating_url = app_rating_url;
    }
    public boolean isDislplayMyCustomWarningMessage() {
        return dislplayMyCustomWarningMessage;
    }

    public void setDislplayMyCustomWarningMessage(boolean dislplayMyCustomWarningMessage) {
        this.dislplayMyCustomWarningMessage = dislplayMyCustomWarningMessage;
    }

    public String getMyCustomMessage() {
        return myCustomMessage;
    }

    public void setMyCustomMessage(String myCustomMessage) {
        this.myCustomMessage = myCustomMessage;
    }

    public boolean isDisplayUpdateLogMessage() {
        return displayUpdateLogMessage;
    }

    public void setDisplayUpdateLogMessage(boolean displayUpdateLogMessage) {
        this.displayUpdateLogMessage = displayUpdateLogMessage;
    }

    public String getUpdateLogMainToastMessage() {
        return updateLogMainToastMessage;
    }

    public void setUpdateLogMainToastMessage(String updateLogMainToastMessage) {
        this.updateLogMainToastMessage = updateLogMainToastMessage;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }
    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }
    public ArrayList<String> getRemoveFromChosedAnime() {
        return removeFromChosedAnime;
    }

    public void setRemoveFromChosedAnime(ArrayList<String> removeFromChosedAnime) {
        this.removeFromChosedAnime = removeFromChosedAnime;
    }
}
