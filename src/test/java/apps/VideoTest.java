/*
 * Checks the video screen that opens when the newest episode of the show in row 2 is played, under
 * each ad mode: the server dialog, the small banner and its hide button, the large banner with its
 * close countdown, back-press handling, the rewarded-video path and the error for a missing
 * episode. openVideo fills three fields that the helpers and tests share: the controller, the
 * activity and the latest dialog, which is taken to be the server chooser. Time moves only when
 * the main looper is idled, so every timing check counts the seconds idled since a server was
 * chosen.
 */
package apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.soldario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestBase {

    public VideoTest(String app) {
        super(app);
    }

    /**
     * Set by openVideo; null until it runs.
     */
    private ActivityController<? extends Activity> videoScreen;
    private Activity video;
    private Dialog servers;

    /** Plays the newest episode of the 120-episode show from its episode row, in the given ad mode. */
    private void openVideo(String mode) throws Exception {
        // Opens the video with no extra settings.
        openVideo(mode, settings -> { });
    }

    /** As openVideo(mode), with the given settings stored just before the video screen starts. */
    private void openVideo(String mode, Consumer<SharedPreferences.Editor> settings) throws Exception {
        RecyclerView animeList = startMainScreen().findViewById(R.id.recycleView_AnimeList);
        row(animeList, 2).performClick();
        Activity show = Robolectric.buildActivity(activity("AnimeShowActivity"), nextStartedActivity()).setup().get();
        RecyclerView episodes = show.findViewById(R.id.recycleView_EpisodesList);
        waitFor("the episodes", () -> episodes.getAdapter() != null);
        row(episodes, 0).findViewById(R.id.button_RVEL_Watch).performClick();
        Intent[] play = new Intent[1];
        waitFor("the video screen", () -> (play[0] = nextStartedActivity()) != null);
        // The mode and any extra settings are committed after the watch click but before
        // VideoActivity is built, so the screen reads them during setup.
        SharedPreferences.Editor editor = prefs().edit().putString("phone_video_ad_mode", mode);
        settings.accept(editor);
        editor.commit();
        videoScreen = Robolectric.buildActivity(activity("VideoActivity"), play[0]).setup();
        video = videoScreen.get();
        // The dialog shown during setup is taken to be the server list.
        servers = ShadowDialog.getLatestDialog();
    }

    private void idle(int seconds) {
        // Moves the main looper's clock forward by the given seconds, which runs the posted tasks
        // that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Button button(int id) {
        return video.findViewById(id);
    }

    private String loadedUrl() {
        return shadowOf((WebView) video.findViewById(R.id.webVideoView)).getLastLoadedUrl();
    }

    @Test
    public void serverDialogLabelsByHostAndEasyModeShowsTheBannerAfterItsInterval() throws Exception {
        openVideo("easy");
        assertTrue(servers.isShowing());
        // Four buttons are labelled with the host of their link; the fifth has no link and reads
        // "empty".
        assertEquals("server vidstreaming", ((Button) servers.findViewById(R.id.buttonServer1)).getText().toString());
        assertEquals("server streamango", ((Button) servers.findViewById(R.id.buttonServer2)).getText().toString());
        assertEquals("server estream", ((Button) servers.findViewById(R.id.buttonServer3)).getText().toString());
        assertEquals("server openload", ((Button) servers.findViewById(R.id.buttonServer4)).getText().toString());
        assertEquals("empty", ((Button) servers.findViewById(R.id.buttonServer5)).getText().toString());

        servers.findViewById(R.id.buttonServer2).performClick();
        assertFalse(servers.isShowing());
        // The chosen server's embed link is loaded into the WebView.
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://streamango.example/embed/"));
        assertEquals("com." + app + ".override.MyWebViewClient",
                shadowOf((WebView) video.findViewById(R.id.webVideoView)).getWebViewClient().getClass().getName());

        // In easy mode the hide button appears between 59 and 61 seconds after the server click.
        idle(59);
        assertEquals(View.INVISIBLE, button(R.id.button_VideoA_HideAdd).getVisibility());
        idle(2);
        assertEquals(View.VISIBLE, button(R.id.button_VideoA_HideAdd).getVisibility());
        assertTrue(button(R.id.button_VideoA_HideAdd).isEnabled());

        // A click hides it within a second, and 60 seconds later it returns for the next cycle.
        // The large banner's close button stays hidden in easy mode.
        button(R.id.button_VideoA_HideAdd).performClick();
        idle(1);
        assertEquals(View.INVISIBLE, button(R.id.button_VideoA_HideAdd).getVisibility());
        idle(60);
        assertEquals("the next cycle", View.VISIBLE, button(R.id.button_VideoA_HideAdd).getVisibility());
        assertEquals(View.INVISIBLE, button(R.id.button_BannerLargeClose).getVisibility());
    }

    @Test
    public void mediumModeUnlocksTheHideButtonAfterItsCountdown() throws Exception {
        openVideo("medium");
        servers.findViewById(R.id.buttonServer1).performClick();
        // In medium mode, at 61 s the button is visible but disabled and shows a countdown. By 63
        // s the number is below 10, and 10 s later the button is enabled with empty text.
        idle(61);
        Button hide = button(R.id.button_VideoA_HideAdd);
        assertEquals(View.VISIBLE, hide.getVisibility());
        assertFalse(hide.isEnabled());
        idle(2);
        assertTrue(hide.getText().toString(), Integer.parseInt(hide.getText().toString()) < 10);
        idle(10);
        assertTrue(hide.isEnabled());
        assertEquals("", hide.getText().toString());
        assertEquals(View.INVISIBLE, button(R.id.button_BannerLargeClose).getVisibility());
    }

    @Test
    public void reopeningTheDialogAfterTheCycleEndedStartsNoFinishedTimerAgain() throws Exception {
        openVideo("medium");
        servers.findViewById(R.id.buttonServer1).performClick();
        // By 75 s the countdown is over. Two back presses reopen the dialog and Close dismisses
        // it. After 70 more seconds the button must still be enabled with empty text, so no
        // finished countdown has started again.
        idle(75);
        Button hide = button(R.id.button_VideoA_HideAdd);
        assertTrue(hide.isEnabled());

        video.onBackPressed();
        video.onBackPressed();
        servers.findViewById(R.id.button_D_V_Close).performClick();
        idle(70);
        assertEquals("", hide.getText().toString());
        assertTrue(hide.isEnabled());
    }

    @Test
    public void choosingAServerAgainAfterReturningDropsTheFirstChoicesBanner() throws Exception {
        openVideo("easy");
        servers.findViewById(R.id.buttonServer1).performClick();
        idle(30);
        // Pause and resume bring the dialog back. The premium flag is set before the second
        // choice, so after 70 s the hide button is GONE, even though 100 s have passed since the
        // first choice.
        videoScreen.pause().resume();
        assertTrue(servers.isShowing());
        prefs().edit().putBoolean("userWatchedAdVideoPremium", true).commit();

        servers.findViewById(R.id.buttonServer2).performClick();
        idle(70);
        assertEquals(View.GONE, button(R.id.button_VideoA_HideAdd).getVisibility());
    }

    @Test
    public void tabletWithoutAnIntervalWaitsFiveMinutesForTheBanner() throws Exception {
        // The tablet interval is set to 0; the regex allows spaces around the colon. The banner
        // must still be hidden at 290 s and visible by 301 s.
        openVideo("easy", settings -> settings.putString("app_device_model", "tablet").putString("tablet_video_ad_mode", "easy")
                .putString("adview_control_videoactivity", prefs().getString("adview_control_videoactivity", "")
                        .replaceAll("\"timeInterval_T_inMinutes\"\\s*:\\s*\\d+", "\"timeInterval_T_inMinutes\": 0")));
        servers.findViewById(R.id.buttonServer1).performClick();
        idle(290);
        assertEquals(View.INVISIBLE, button(R.id.button_VideoA_HideAdd).getVisibility());
        idle(11);
        assertEquals(View.VISIBLE, button(R.id.button_VideoA_HideAdd).getVisibility());
    }

    @Test
    public void hardModeShowsTheLargeBannerWithItsCloseCountdown() throws Exception {
        openVideo("hard");
        servers.findViewById(R.id.buttonServer1).performClick();
        // In hard mode, after 2 s the large banner's close button is visible, reads "Close ..."
        // and is disabled. It is enabled by 10 s, and a click removes it.
        idle(2);
        Button close = button(R.id.button_BannerLargeClose);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(close.getText().toString(), close.getText().toString().startsWith("Close "));
        assertFalse(close.isEnabled());
        idle(8);
        assertTrue(close.isEnabled());
        close.performClick();
        assertEquals(View.GONE, close.getVisibility());

        // At 61 s the hide button is visible but disabled, and it is enabled by 73 s.
        idle(51);
        Button hide = button(R.id.button_VideoA_HideAdd);
        assertEquals(View.VISIBLE, hide.getVisibility());
        assertFalse(hide.isEnabled());
        idle(12);
        assertTrue(hide.isEnabled());
    }

    @Test
    public void twoBackPressesReopenTheDialogAndPauseUntilCloseAndExitLeaves() throws Exception {
        openVideo("easy");
        servers.findViewById(R.id.buttonServer1).performClick();
        idle(30);
        // The first back press leaves the dialog hidden and the second reopens it. While it is
        // open, the banner does not appear even at 70 s.
        video.onBackPressed();
        assertFalse(servers.isShowing());
        video.onBackPressed();
        assertTrue(servers.isShowing());
        idle(40);
        assertEquals("paused", View.INVISIBLE, button(R.id.button_VideoA_HideAdd).getVisibility());

        // Close resumes the timer, and 61 s later the banner shows.
        servers.findViewById(R.id.button_D_V_Close).performClick();
        idle(61);
        assertEquals(View.VISIBLE, button(R.id.button_VideoA_HideAdd).getVisibility());

        video.onBackPressed();
        video.onBackPressed();
        // The premium flag is set before Exit. Exit must finish the activity and clear the flag.
        prefs().edit().putBoolean("userWatchedAdVideoPremium", true).commit();
        servers.findViewById(R.id.button_D_V_Exit).performClick();
        assertTrue(video.isFinishing());
        assertFalse(prefs().getBoolean("userWatchedAdVideoPremium", true));
    }

    @Test
    public void withoutAStoredEpisodeTheErrorToastShows() throws Exception {
        // Built with no launch intent, the screen has no episode to play and shows the error
        // toast.
        Robolectric.buildActivity(activity("VideoActivity")).setup();
        assertEquals("Error happened, try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoRetriesAndAfterARewardTheVideoPlaysWithoutAds() throws Exception {
        openVideo("hard");
        // Each rewarded click is counted in preferences and starts RewardedVideoAdActivity.
        servers.findViewById(R.id.button_D_V_RewardedVideo).performClick();
        assertEquals(1, prefs().getInt("how_much_times_user_clicked_rewvideo", 0));
        Intent rewardedIntent = nextStartedActivity();
        assertEquals("com." + app + ".activities.RewardedVideoAdActivity", rewardedIntent.getComponent().getClassName());

        Activity rewarded = Robolectric.buildActivity(activity("RewardedVideoAdActivity"), rewardedIntent).setup().get();
        View retry = rewarded.findViewById(R.id.buttonRetryRewVideo);
        View back = rewarded.findViewById(R.id.buttonRewVideoExit);
        // Retry is hidden at first and shows together with Back after 6 s. A retry hides it again,
        // and Back is visible again 6 s later.
        assertEquals(View.GONE, retry.getVisibility());
        idle(6);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        idle(6);
        assertEquals(View.VISIBLE, back.getVisibility());

        // The ad callbacks are called by reflection with a null reward item. After the close and
        // one idle second, the premium flag must be set and the activity finishing.
        rewarded.getClass().getMethod("onRewarded", com.google.android.gms.ads.reward.RewardItem.class).invoke(rewarded, (Object) null);
        rewarded.getClass().getMethod("onRewardedVideoAdClosed").invoke(rewarded);
        idle(1);
        assertTrue(prefs().getBoolean("userWatchedAdVideoPremium", false));
        assertTrue(rewarded.isFinishing());

        // With the reward in place, server 3 plays, and after 70 s neither banner control shows.
        servers.findViewById(R.id.buttonServer3).performClick();
        assertTrue(loadedUrl().startsWith("https://estream.example/embed/"));
        idle(70);
        assertEquals(View.GONE, button(R.id.button_VideoA_HideAdd).getVisibility());
        assertEquals(View.GONE, button(R.id.button_BannerLargeClose).getVisibility());
    }

    @Test
    public void rewardedButtonDisablesItselfAfterTwoClicks() throws Exception {
        openVideo("easy");
        servers.findViewById(R.id.button_D_V_RewardedVideo).performClick();
        nextStartedActivity();
        // After the first rewarded click, pause and resume bring the dialog back. A second click
        // disables both the rewarded and close buttons and leaves the count at 2.
        videoScreen.pause().resume();
        assertTrue("shown again on return", servers.isShowing());
        servers.findViewById(R.id.button_D_V_RewardedVideo).performClick();
        assertFalse(servers.findViewById(R.id.button_D_V_RewardedVideo).isEnabled());
        assertFalse(servers.findViewById(R.id.button_D_V_Close).isEnabled());
        assertEquals(2, prefs().getInt("how_much_times_user_clicked_rewvideo", 0));
    }
}
