/*
 * Declares four methods; only watchVideo takes an argument, an int timer time.
 */
package com.garvezo.interfaces;

public interface I_Video_Activity {

    public void watchVideo(int timerTime);
    public void watchRewardedVideo();
    public void resumeTimers();
    public void exitFromVideoActivity();


}
