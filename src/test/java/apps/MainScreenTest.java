/*
 * Checks what AnimeActivity shows on opening and does from its controls. It covers the two tabs
 * with a weak wifi toast, the update toast and the custom warning read from preferences, the rate
 * dialog, the two-step exit and the toolbar menu actions. Several tests get the intent from
 * startUp, change preferences, and then build the activity with that intent. The activity reads
 * the new values when it is created.
 */
package apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.soldario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestBase {

    public MainScreenTest(String app) {
        super(app);
    }

    @Test
    public void mainScreenShowsBothTabsWithTheAnimeListSelected() throws Exception {
        // A 50 percent wifi signal is reported as Poor in the toast checked below.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        Activity main = startMainScreen();

        TabLayout tabs = main.findViewById(R.id.tab_layoutAnimeList);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Chosen Series", tabs.getTabAt(0).getText());
        assertEquals("Anime list", tabs.getTabAt(1).getText());
        assertTrue(tabs.getTabAt(1).isSelected());
        assertEquals("! Warning: wifi strength signal: Poor", ShadowToast.getTextOfLatestToast());
        // No update flag or rate count has been stored, so no dialog may open.
        assertNull("no update, no dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterAnUpdateTheUpdateToastOrTheCustomWarningShows() throws Exception {
        Intent intent = startUp();
        // app_is_updated is written before the activity is built, so creating it shows the update
        // toast.
        prefs().edit().putBoolean("app_is_updated", true).commit();
        Robolectric.buildActivity(activity("AnimeActivity"), intent).setup();
        assertEquals("The anime lists are updated", ShadowToast.getTextOfLatestToast());

        // The stored work model is edited by plain text replacement, which changes it only if the
        // stored JSON contains these exact key and value spellings.
        String work = prefs().getString("app_work_model", "")
                .replace("\"dislplayMyCustomWarningMessage\": false", "\"dislplayMyCustomWarningMessage\": true")
                .replace("\"myCustomMessage\": \"\"", "\"myCustomMessage\": \"Please update\"");
        prefs().edit().putString("app_work_model", work).commit();
        Robolectric.buildActivity(activity("AnimeActivity"), intent).setup();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Please update", text(warning.getWindow().getDecorView(), R.id.textView_D_W_CustomMessage));
        // The store link is built from the app's package name, com.<app>.
        assertEquals("https://play.google.com/store/apps/details?id=com." + app,
                text(warning.getWindow().getDecorView(), R.id.textView_D_W_App_Link));
        warning.findViewById(R.id.button_D_W_Exit).performClick();
        assertFalse(warning.isShowing());
    }

    @Test
    public void rateDialogOnTheSixthOpenLeadsToTheStoreAndNeverAsksAgain() throws Exception {
        Intent intent = startUp();
        // A stored open count of 6 makes the activity show the rate dialog when it is created.
        prefs().edit().putInt("user_opened_my_app", 6).commit();
        Robolectric.buildActivity(activity("AnimeActivity"), intent).setup();

        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.button_R_RateApp).performClick();
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com." + app, store.getDataString());
        // In the rate dialog, clicking the view with the app link id closes the dialog.
        rate.findViewById(R.id.textView_D_W_App_Link).performClick();
        assertFalse(rate.isShowing());

        Robolectric.buildActivity(activity("AnimeActivity"), intent).setup();
        // A third build must open no new dialog, so the latest dialog is still the rate dialog
        // from before.
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondBackPressAsksBeforeLeaving() throws Exception {
        Activity main = startMainScreen();
        // The first back press opens no dialog; the second opens the exit dialog.
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit app", text(exit.getWindow().getDecorView(), R.id.textView_D_ExitApp_Title));

        // No closes the dialog and keeps the activity running; after two more presses, Yes
        // finishes it.
        exit.findViewById(R.id.button_D_ExitApp_No).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_D_ExitApp_Yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuItemsReportShowTheLogClearTheCacheAndRate() throws Exception {
        Activity main = startMainScreen();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbarAnimeList)).getMenu();
        assertTrue(menu.findItem(R.id.menu_item_share).isVisible());

        menu.performIdentifierAction(R.id.action_report, 0);
        Intent report = nextStartedActivity();
        assertEquals("com." + app + ".activities.ReportEpisodeMail", report.getComponent().getClassName());
        // The report screen gets an empty NORMAL_REPORT extra.
        assertEquals("", report.getStringExtra("NORMAL_REPORT"));

        menu.performIdentifierAction(R.id.action_update_log, 0);
        assertEquals("com." + app + ".activities.UpdateLogActivity", nextStartedActivity().getComponent().getClassName());

        // A file made in the cache directory must be gone after the clear cache action runs.
        File cached = new File(main.getCacheDir(), "cover.png");
        assertTrue(cached.createNewFile());
        menu.performIdentifierAction(R.id.action_clear_cache, 0);
        assertFalse(cached.exists());

        menu.performIdentifierAction(R.id.action_rate, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com." + app, nextStartedActivity().getDataString());
    }
}
