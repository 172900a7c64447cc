/*
 * Checks the smaller screens of one app variant under Robolectric: the report mail, the update
 * log, the app info screen and the retry dialog of the splash screen. Each test builds its
 * activity, drives it with extras, stored preferences or a click, and then checks the texts or
 * intents that result. Classes are loaded by name through the variant in app, so the same tests
 * run against each variant.
 */
package apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OtherScreensTest extends AppTestBase {

    /**
     * Each instance runs the tests for the one variant name it is given.
     */
    public OtherScreensTest(String app) {
        super(app);
    }

    /** Starts ReportEpisodeMail with the extras and returns the mail inside the chooser it opens. */
    private Intent mail(Intent extras) throws Exception {
        Activity report = Robolectric.buildActivity(activity("ReportEpisodeMail"), extras).setup().get();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(report.isFinishing());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The expected recipient differs between the two variants, so it is picked from app.
        assertArrayEquals(new String[]{app.equals("soldario") ? "admin@sample-stream.example" : "admin@animestream.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return mail;
    }

    @Test
    public void reportMailOfEachKind() throws Exception {
        // The expected tail of every mail body. The show and episode reports add their own lines
        // after it, so their checks append to this string.
        String device = "\n Android: " + Build.VERSION.RELEASE + "\n Device: " + Build.BRAND + "_" + Build.MODEL + "\n ";

        // The report kind is chosen by which extra is present; the values here are empty or
        // placeholders, and only the resulting subject and body are checked.
        Intent normal = mail(new Intent().putExtra("NORMAL_REPORT", ""));
        assertEquals("Something is wrong", normal.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(normal.getStringExtra(Intent.EXTRA_TEXT).endsWith(device));

        Intent show = mail(new Intent().putExtra("A_SHOW_REPORT", "x").putExtra("AnimeID", "harbor-ghosts-sub"));
        assertEquals("Anime show problem", show.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(show.getStringExtra(Intent.EXTRA_TEXT).endsWith(device + "Anime Show: harbor-ghosts-sub\n "));

        // The episode number is passed as an int and ends the body as "Episode: 7", with no
        // trailing newline, unlike the show line.
        Intent episode = mail(new Intent().putExtra("EPISODE_REPORT", "").putExtra("AnimeID", "harbor-ghosts-sub").putExtra("EpisodeIDNumb", 7));
        assertEquals("Episode problem", episode.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(episode.getStringExtra(Intent.EXTRA_TEXT).endsWith(device + "Anime Show: harbor-ghosts-sub\n Episode: 7"));
    }

    @Test
    public void updateLogShowsTheServerLogOrTheAutomaticOne() throws Exception {
        // startUp runs first so that the stored work model and log exist before UpdateLogActivity
        // reads them.
        startUp();
        Activity log = Robolectric.buildActivity(activity("UpdateLogActivity")).setup().get();
        assertEquals("The anime lists are updated\nNew shows added\nEpisode lists fixed\nFaster start",
                text(log.getWindow().getDecorView(), R.id.textView_UpdateLog));
        assertEquals("", text(log.getWindow().getDecorView(), R.id.textView_UpdateLogMyLOG));

        // The regex blanks whatever quoted value updateLog has, and myCustomMessage is filled in.
        // The rebuilt screen is then expected to show the automatic log in the upper view and the
        // custom message in the lower one.
        prefs().edit().putString("app_work_model", prefs().getString("app_work_model", "")
                        .replaceAll("\"updateLog\": \"[^\"]*\"", "\"updateLog\": \"\"")
                        .replace("\"myCustomMessage\": \"\"", "\"myCustomMessage\": \"Thanks for watching\""))
                .putString("auto_update_log_message", "SUB Anime Shows Updated:\nHarbor Ghosts\n").commit();
        log = Robolectric.buildActivity(activity("UpdateLogActivity")).setup().get();
        assertEquals("SUB Anime Shows Updated:\nHarbor Ghosts\n", text(log.getWindow().getDecorView(), R.id.textView_UpdateLog));
        assertEquals("Thanks for watching", text(log.getWindow().getDecorView(), R.id.textView_UpdateLogMyLOG));
    }

    @Test
    public void appInfoShowsTheVersion() throws Exception {
        Activity info = Robolectric.buildActivity(activity("AppInfoActivity")).setup().get();
        assertEquals("App version: 1.0", text(info.getWindow().getDecorView(), R.id.textView_AI_appversion));
    }

    @Test
    public void tryLoadDialogButtonRerunsTheListenersChain() throws Exception {
        Activity splash = Robolectric.buildActivity(activity("NewSplashScreen")).setup().get();
        // The first start is taken here, so the later wait can only pass on a start caused by the
        // dialog.
        waitFor("the first start", () -> nextStartedActivity() != null);
        // Both classes live in a package named after the variant. The splash activity is passed as
        // the listener, so it must implement I_NSS_TaskDone for the reflected call to succeed.
        Class<?> listener = Class.forName("com." + app + ".interfaces.I_NSS_TaskDone");
        Dialog tryLoad = (Dialog) Class.forName("com." + app + ".dialogs.TryLoadDialog").getConstructor(Context.class).newInstance(splash);
        tryLoad.getClass().getMethod("setInterfaceListener", listener).invoke(tryLoad, splash);
        tryLoad.show();

        ShadowDialog.getLatestDialog().findViewById(R.id.button_D_trtloadlist_TryAgain).performClick();

        assertFalse(tryLoad.isShowing());
        waitFor("the chain to open the main screen again", () -> nextStartedActivity() != null);
    }
}
