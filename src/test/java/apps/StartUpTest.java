/*
 * Drives the splash screen's start-up chain for each variant: first run, repeated run, a version
 * missing on the server, partial and full list updates, the open-count notice, no network and a
 * failed download. Most tests call startUp once to reach a stored state, edit preferences to look
 * like an older or different client, call startUp again, and check what the chain wrote back. The
 * list version numbers in app_client_info decide whether a list is left alone, merged or
 * downloaded in full.
 */
package apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.soldario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AppTestBase {

    public StartUpTest(String app) {
        super(app);
    }

    @Test
    public void firstRunLoadsEverythingAndOpensTheMainScreen() throws Exception {
        // next is the intent the chain started when it finished.
        Intent next = startUp();

        assertEquals("com." + app + ".activities.AnimeActivity", next.getComponent().getClassName());
        assertEquals(" progress: 100%", text(splash.getWindow().getDecorView(), R.id.textView_NSS_Message));
        assertTrue(prefs().getString("app_work_model", "").contains("removeFromChosedAnime"));
        assertTrue(prefs().getString("adview_control_videoactivity", "").contains("timeInterval_P_inMinutes"));
        assertTrue(prefs().getString("app_client_info", "").contains("\"sub_list_update_version\":5"));
        assertEquals("easy", prefs().getString("phone_video_ad_mode", ""));
        // Splitting on the ID field name and subtracting one counts the shows: 6 in the SUB list
        // and 4 in the DUB list.
        assertEquals(6, prefs().getString("list_sub_horror_json", "").split("\"animeID\"").length - 1);
        assertEquals(4, prefs().getString("list_dub_horror_json", "").split("\"animeID\"").length - 1);
        assertTrue("the server recorded the user", prefs().getString("app_user_id", "").contains("user_id"));
        // The first-run flag is cleared and the open count starts at 1.
        assertFalse(prefs().getBoolean("app_first_time_init", true));
        assertEquals(1, prefs().getInt("user_opened_my_app", 0));
    }

    @Test
    public void laterRunWithTheSameVersionsNeedsNoUpdate() throws Exception {
        startUp();
        // Kept so the second run can be shown to leave the list unchanged.
        String subList = prefs().getString("list_sub_horror_json", "");

        Intent next = startUp();

        assertEquals("com." + app + ".activities.AnimeActivity", next.getComponent().getClassName());
        assertEquals("No update required", text(splash.getWindow().getDecorView(), R.id.textView_NSS_Message));
        assertFalse(prefs().getBoolean("app_is_updated", true));
        assertEquals(subList, prefs().getString("list_sub_horror_json", ""));
        // Two runs give an open count of 2.
        assertEquals(2, prefs().getInt("user_opened_my_app", 0));
    }

    @Test
    public void laterRunWithNoServerEntryForThisVersionShowsTheErrorDialog() throws Exception {
        startUp();
        // The installed versionName is changed to one the server has no entry for. The chain must
        // then show the error dialog and start no activity.
        shadowOf(application().getPackageManager()).getInternalMutablePackageInfo(application().getPackageName()).versionName = "9.9";

        Robolectric.buildActivity(activity("NewSplashScreen")).setup();

        waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Somethings go wrong, check connection, try again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_D_Error_SomeInfoError)).getText().toString());
        assertNull(nextStartedActivity());
    }

    @Test
    public void smallGapMergesOnlyTheUpdatedShowsAndLogsThem() throws Exception {
        startUp();
        String updated = prefs().getString("list_sub_horror_json", "").split("\n")[1];
        String staleEpisodes = updated.replace("\"episodes\":8", "\"episodes\":7");
        String stale = prefs().getString("list_sub_horror_json", "").replace(updated, staleEpisodes);
        prefs().edit().putString("list_sub_horror_json", stale)
                .putString("app_client_info", prefs().getString("app_client_info", "").replace("\"sub_list_update_version\":5", "\"sub_list_update_version\":4"))
                .commit();

        startUp();

        assertTrue(prefs().getBoolean("app_is_updated", false));
        String merged = prefs().getString("list_sub_horror_json", "");
        assertTrue(merged.contains("\"episodes\":8"));
        assertFalse(merged.contains("\"episodes\":7"));
        String log = prefs().getString("auto_update_log_message", "");
        assertTrue(log, log.startsWith("SUB Anime Shows Updated:\n"));
        assertTrue(log, log.contains("episode 8\n"));
        assertTrue(prefs().getString("app_client_info", "").contains("\"sub_list_update_version\":5"));
    }

    @Test
    public void gapOfThreeDownloadsTheWholeList() throws Exception {
        startUp();
        String full = prefs().getString("list_sub_horror_json", "");
        // Keeps only the first line without its bracket and rewraps it as a one-show list. The SUB
        // version drops from 5 to 2, a gap of three, so the whole list must come back with 6
        // shows. The DUB version also drops from 4 to 3, and the log's first section is the DUB
        // one.
        prefs().edit().putString("list_sub_horror_json", "[" + full.split("\n")[0].replace("[", "") + "]")
                .putString("app_client_info", prefs().getString("app_client_info", "")
                        .replace("\"sub_list_update_version\":5", "\"sub_list_update_version\":2")
                        .replace("\"dub_list_update_version\":4", "\"dub_list_update_version\":3"))
                .commit();

        startUp();

        assertEquals(6, prefs().getString("list_sub_horror_json", "").split("\"animeID\"").length - 1);
        assertTrue(prefs().getString("auto_update_log_message", "").startsWith("DUB Anime Shows Updated:\n"));
        assertTrue(prefs().getBoolean("app_is_updated", false));
    }

    @Test
    public void serverIsToldOnceTheOpenCountReachesItsLimit() throws Exception {
        startUp();
        // With 9 stored, this run makes the count 10. The server is then expected to accept the
        // notice, the count is reset to 0, and the stored user record carries the rewarded-click
        // count of 2.
        prefs().edit().putInt("user_opened_my_app", 9).putInt("how_much_times_user_clicked_rewvideo", 2).commit();

        startUp();

        waitFor("the server to accept the notice", () -> prefs().getInt("user_opened_my_app", -1) == 0);
        assertTrue(prefs().getString("app_user_id", "").contains("\"rew_video_clicked\":2"));
    }

    @Test
    public void noNetworkShowsTheErrorDialogAndTryAgainRerunsTheChain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored before Try again.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, both the splash message and the dialog report it. The two texts
        // differ only by a comma.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(activity("NewSplashScreen")).setup().get();

        assertEquals("Not connected to net!, Check your connection",
                ((TextView) splash.findViewById(R.id.textView_NSS_Message)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not connected to net! Check your connection",
                ((TextView) dialog.findViewById(R.id.text_D_Error_SomeInfoError)).getText().toString());

        // The network is restored before Try again, so the rerun chain can reach AnimeActivity.
        shadowOf(cm).setActiveNetworkInfo(connected);
        dialog.findViewById(R.id.button_D_Error_TryAgain).performClick();
        assertFalse(dialog.isShowing());
        waitFor("the main screen", () -> {
            Intent next = nextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith(".AnimeActivity");
        });
    }

    @Test
    public void failedDownloadShowsTheErrorDialogAndReportBugOpensTheMail() throws Exception {
        // Setting http.proxyPort to 1 makes the downloads fail. The old value is put back in
        // finally, even when the wait fails.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            Robolectric.buildActivity(activity("NewSplashScreen")).setup();
            waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Error, check connection", ((TextView) dialog.findViewById(R.id.text_D_Error_SomeInfoError)).getText().toString());

        // Report bug opens ReportEpisodeMail with an empty NORMAL_REPORT extra, the plain report
        // kind.
        dialog.findViewById(R.id.button_D_Error_ReportBug).performClick();
        Intent report = nextStartedActivity();
        assertEquals("com." + app + ".activities.ReportEpisodeMail", report.getComponent().getClassName());
        assertEquals("", report.getStringExtra("NORMAL_REPORT"));
    }
}
