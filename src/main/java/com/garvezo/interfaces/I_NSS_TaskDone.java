/*
 * Listener that PhpBaseLogic sends error dialogs, info messages, progress and the final
 * doneGoToActivity call to, and passes on to its background tasks.
 */
package com.garvezo.interfaces;

public interface I_NSS_TaskDone {

    public void onErrorTryAgain();
    public void errorHappenedErrDialog(String errMessage);

    public void appInfoFinished(boolean firstTimeIinit);

    public void appInfoMessage(String message);

    public void appWorkFinished(boolean ready);

    public void doneGoToActivity(boolean allitemsDone, boolean hasUpdate);

    void setProgressInfo(int currentProgress);
}
