/*
 * Receives progress, error-dialog text, info messages and completion signals from PhpBaseLogic;
 * there doneGoToActivity gets (true, false) when no list update is needed and (true, true) after
 * an update finishes.
 */
package com.soldario.interfaces;

public interface I_NSS_TaskDone {
//------------------------------------------------------- GENERAL -------------------------
    void setProgressInfo(int progressInfoInteger);
    
    void errorHappenedErrDialog(String errorInfo);
    
//--------------------------------------------------------------------------------- ANIME LIST TASK ----

    void doneGoToActivity(boolean isCheckAppInfo, boolean success);

    void appInfoMessage(String messageInfo);

    void appWorkFinished(boolean isDone);

    void appInfoFinished(boolean isDone);

    void onErrorTryAgain();
}
