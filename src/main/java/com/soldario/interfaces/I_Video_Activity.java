/*
 * Declares operations to watch a video for some seconds, resume timers, exit, and watch a rewarded
 * video.
 */
package com.soldario.interfaces;

public interface I_Video_Activity {
    void watchVideo(int videoPrWatchSECONDS);
    void resumeTimers();
    void exitFromVideoActivity();
    void watchRewardedVideo();
}
