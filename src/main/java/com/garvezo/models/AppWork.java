/*
 * Holds app settings for a rating link, an optional custom warning, an update log with its toast
 * text, and two string lists. Booleans start false and strings and lists start null until set. The
 * list getters and setters pass the same list object in and out, so changes a caller makes to a
 * returned list show up in this object.
 */
package com.garvezo.models;

import java.util.ArrayList;

public class AppWork {
    private String app_rating_url;
    /**
     * Boolean pair with myCustomMessage; nothing here checks that a message exists when the flag
     * is true.
     */
    private boolean dislplayMyCustomWarningMessage;
    private String myCustomMessage;
    /**
     * Boolean pair with updateLog and updateLogMainToastMessage; no check ties them together.
     */
    private boolean displayUpdateLogMessage;
    private String updateLogMainToastMessage;
    private String updateLog;

    /**
     * Null until setCategories runs, so callers must handle null.
     */
    private ArrayList<String> categories;
    private ArrayList<String> removeFromChosedAnime;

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
        // Returns the stored list itself, not a copy.
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        // Keeps the caller's list, so later changes made through the caller's reference are seen
        // here.
        this.categories = categories;
    }

    public ArrayList<String> getRemoveFromChosedAnime() {
        // Same shared-reference behaviour as getCategories; may be null.
        return removeFromChosedAnime;
    }

    public void setRemoveFromChosedAnime(ArrayList<String> removeFromChosedAnime) {
        this.removeFromChosedAnime = removeFromChosedAnime;
    }
}
