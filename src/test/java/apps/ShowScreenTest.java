/*
 * Checks the show screen that opens from a row of the main anime list: the info tab, the episode
 * list with its tags and scroll buttons, the per-letter episode cache in preferences, the watch
 * and report buttons, the toolbar menu and the tab count for a disabled user. showScreen keeps the
 * main screen's list in animeList, so later opens in the same test reuse that list, including
 * after its spinner has been switched to DUB. Each open clicks a row and builds AnimeShowActivity
 * from the intent that the click started, so each row click must be followed by exactly one read
 * of nextStartedActivity.
 */
package apps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowScreenTest extends AppTestBase {

    public ShowScreenTest(String app) {
        super(app);
    }

    /**
     * Set by the first showScreen call or by disabledUserGetsNoEpisodesTab. JUnit makes a new
     * instance for each test, so it starts out null every time.
     */
    private RecyclerView animeList;

    /** Opens the show of row i of the anime list as its row click does. */
    private ActivityController<? extends Activity> showScreen(int i) throws Exception {
        // The main screen is started only once per test, so a spinner choice made on it stays in
        // effect for later opens.
        if (animeList == null) {
            animeList = startMainScreen().findViewById(R.id.recycleView_AnimeList);
        }
        row(animeList, i).performClick();
        // The intent started by the row click becomes the show screen's launch intent, so the
        // screen gets whatever the list put in it.
        return Robolectric.buildActivity(activity("AnimeShowActivity"), nextStartedActivity()).setup();
    }

    private Activity openShow(int i) throws Exception {
        return showScreen(i).get();
    }

    private RecyclerView episodes(Activity show) throws Exception {
        RecyclerView episodes = show.findViewById(R.id.recycleView_EpisodesList);
        // Waits until the list has an adapter, which these tests treat as the sign that the
        // episodes have arrived.
        waitFor("the episodes", () -> episodes.getAdapter() != null);
        return episodes;
    }

    @Test
    public void infoTabShowsTheDetailsCoverAndPlotFromTheServer() throws Exception {
        Activity show = openShow(3);
        View info = show.getWindow().getDecorView();
        String name = text(info, R.id.textView_AI_Name);
        TextView plot = show.findViewById(R.id.textView_AI_PlotSummery);
        // Only the plot is waited for; the other fields are read as soon as the screen is set up.
        waitFor("the plot", () -> plot.getText().length() > 0);

        // The name on the screen must equal the title in row 3 of the list that was clicked.
        assertEquals(text(row(animeList, 3), R.id.textV_RVAL_AnimeTitle_Row), name);
        assertEquals("Type: Movie Movies", text(info, R.id.textView_AI_Type));
        assertEquals("Released: 2015", text(info, R.id.textView_AI_Relaeased));
        assertEquals("Status: Completed", text(info, R.id.textView_AI_status));
        assertEquals("Episodes: 1", text(info, R.id.textView_AI_Episodes));
        assertTrue(text(info, R.id.textView_AI_GenresExstra).startsWith("Genres: Drama"));
        assertTrue(plot.getText().toString().startsWith(name + " (SUB): the story of drama"));
        ImageView cover = show.findViewById(R.id.imageView_AI_Image);
        // The cover counts as loaded once the ImageView holds a BitmapDrawable.
        waitFor("the cover", () -> cover.getDrawable() instanceof BitmapDrawable);
        // An enabled user gets two tabs; disabledUserGetsNoEpisodesTab expects one.
        assertEquals(2, ((TabLayout) show.findViewById(R.id.tab_layoutAnimeInfo)).getTabCount());
    }

    @Test
    public void episodesComeHighestFirstWithTheirTagsAndScrollButtons() throws Exception {
        // The show in row 2 has 120 episodes, newest first. Row 0 is episode 120, tagged "0 New";
        // the last row, 119, is tagged "0 fixed"; a middle row shows just its watch count of 0.
        RecyclerView episodes = episodes(openShow(2));
        assertEquals(120, episodes.getAdapter().getItemCount());
        assertEquals("0 New", text(row(episodes, 0), R.id.textView_RVEL_Viewed));
        assertTrue(text(row(episodes, 0), R.id.textV_RVEL_AnimeEpisodeName_Row).endsWith("120"));
        assertEquals("0 fixed", text(row(episodes, 119), R.id.textView_RVEL_Viewed));
        assertEquals("0", text(row(episodes, 50), R.id.textView_RVEL_Viewed));

        // The scroll buttons are found in the parent of the episode list.
        View show = (View) episodes.getParent();
        View down = show.findViewById(R.id.floatingActionButton_Down);
        View up = show.findViewById(R.id.floatingActionButton_Up);
        // At the top only Down shows. The first Down reveals Up, the second hides Down, and Up
        // then restores the starting state.
        assertEquals(View.VISIBLE, down.getVisibility());
        assertEquals(View.GONE, up.getVisibility());
        down.performClick();
        assertEquals(View.VISIBLE, up.getVisibility());
        down.performClick();
        assertEquals(View.GONE, down.getVisibility());
        up.performClick();
        assertEquals(View.GONE, up.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());
    }

    @Test
    public void episodesOfOneLetterAreCachedAndMerged() throws Exception {
        RecyclerView subEpisodes = episodes(openShow(0));
        // The key is built from the first character of the show title; a title starting with H
        // gives "list_episodes_H_json". Splitting on the quoted field name gives one piece more
        // than there are matches, so length - 1 counts the stored episodes.
        String cacheKey = "list_episodes_" + text(row(animeList, 0), R.id.textV_RVAL_AnimeTitle_Row).charAt(0) + "_json";
        assertEquals(12, prefs().getString(cacheKey, "").split("\"episodeNumb\"").length - 1);
        assertEquals(12, subEpisodes.getAdapter().getItemCount());

        ((android.widget.Spinner) ((View) animeList.getParent()).findViewById(R.id.spinner_AL)).setSelection(1);
        // Spinner position 1 switches the list to DUB, which has 4 shows. Row 0 there shares its
        // first letter with SUB row 0, so its 12 episodes land under the same key and the count
        // becomes 24.
        waitFor("the DUB list", () -> animeList.getAdapter().getItemCount() == 4);
        RecyclerView dubEpisodes = episodes(openShow(0));
        assertEquals(12, dubEpisodes.getAdapter().getItemCount());
        assertEquals("SUB and DUB episodes under one letter", 24, prefs().getString(cacheKey, "").split("\"episodeNumb\"").length - 1);

        // Every cached fixed flag is set to 1 before reopening. The newest row then reads "0
        // fixed" rather than "0 New", which checks that the reopened list reflects the edited
        // cache.
        prefs().edit().putString(cacheKey, prefs().getString(cacheKey, "").replace("\"fixed\":0", "\"fixed\":1")).commit();
        RecyclerView fromCache = episodes(openShow(0));
        assertEquals("0 fixed", text(row(fromCache, 0), R.id.textView_RVEL_Viewed));
    }

    @Test
    public void playRecordsTheWatchAndOpensTheVideoAndReportOpensTheMail() throws Exception {
        RecyclerView episodes = episodes(openShow(2));
        // Row 0 holds episode 120.
        View newest = row(episodes, 0);
        newest.findViewById(R.id.button_RVEL_Watch).performClick();
        // Started intents are taken one by one until the video screen's intent appears; any other
        // intent before it is skipped.
        waitFor("the video screen", () -> {
            Intent next = nextStartedActivity();
            return next != null && next.getComponent().getClassName().equals("com." + app + ".activities.VideoActivity");
        });
        // The watch stores the chosen episode and raises the count shown on the row: "0 New"
        // becomes "1", and a second click makes it "2".
        assertTrue(prefs().getString("anime_episode_to_watch_model", "").contains("\"episodeNumb\":120"));
        assertEquals("1", text(row(episodes, 0), R.id.textView_RVEL_Viewed));
        row(episodes, 0).findViewById(R.id.button_RVEL_Watch).performClick();
        // The field name is matched exactly as spelled in the stored JSON.
        waitFor("the second watch", () -> prefs().getString("episodes_watched", "").contains("\"wathchedTimes\":2"));
        assertEquals("2", text(row(episodes, 0), R.id.textView_RVEL_Viewed));

        row(episodes, 0).findViewById(R.id.button_RVEL_Mail).performClick();
        // A lambda can only capture effectively final locals, so a one-element array lets it hand
        // out the intent it took.
        Intent[] report = new Intent[1];
        waitFor("the report", () -> (report[0] = nextStartedActivity()) != null);
        assertEquals("com." + app + ".activities.ReportEpisodeMail", report[0].getComponent().getClassName());
        assertEquals(120, report[0].getIntExtra("EpisodeIDNumb", 0));
        assertTrue(report[0].hasExtra("EPISODE_REPORT"));

        // Reopening the show must read the watch count back from preferences.
        RecyclerView reopened = episodes(openShow(2));
        assertEquals("the count is kept", "2", text(row(reopened, 0), R.id.textView_RVEL_Viewed));
    }

    @Test
    public void disabledUserGetsNoEpisodesTab() throws Exception {
        // user_disabled is committed before the activity is built, and the activity gets no launch
        // intent. Only the tab count is checked.
        animeList = startMainScreen().findViewById(R.id.recycleView_AnimeList);
        row(animeList, 0).performClick();
        prefs().edit().putInt("user_disabled", 1).commit();
        Activity show = Robolectric.buildActivity(activity("AnimeShowActivity")).setup().get();
        assertEquals(1, ((TabLayout) show.findViewById(R.id.tab_layoutAnimeInfo)).getTabCount());
    }

    @Test
    public void menuResetsWatchedEpisodesReportsSharesAndRates() throws Exception {
        // The controller is kept so the activity can be fetched again after the clear.
        ActivityController<? extends Activity> controller = showScreen(2);
        Activity show = controller.get();
        row(episodes(show), 0).findViewById(R.id.button_RVEL_Watch).performClick();
        waitFor("the watch", () -> prefs().getString("episodes_watched", "").contains("wathchedTimes"));
        // Takes the video screen intent from the watch, so the menu's own intents are the next
        // ones read.
        nextStartedActivity();
        Menu menu = ((Toolbar) show.findViewById(R.id.toolbarAnimeInfo)).getMenu();
        assertTrue(menu.findItem(R.id.menu_item_show_share).isVisible());

        // Clearing writes "[]" to episodes_watched. After the looper idles, the activity and its
        // menu are fetched again, so the later checks use the current instances.
        menu.performIdentifierAction(R.id.action_ep_clear, 0);
        assertEquals("[]", prefs().getString("episodes_watched", ""));
        shadowOf(Looper.getMainLooper()).idle();
        show = controller.get();
        assertEquals("0 New", text(row(episodes(show), 0), R.id.textView_RVEL_Viewed));
        menu = ((Toolbar) show.findViewById(R.id.toolbarAnimeInfo)).getMenu();

        menu.performIdentifierAction(R.id.action_ep_wifi_signal, 0);
        // Only the fixed prefix of the toast is checked; the rest of the text varies.
        waitFor("the wifi toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Wify signal: "));

        menu.performIdentifierAction(R.id.action_show_report, 0);
        Intent report = nextStartedActivity();
        // The show report carries the show ID in both AnimeID and A_SHOW_REPORT, and that ID must
        // match the one stored in anime_info.
        assertEquals(report.getStringExtra("AnimeID"), report.getStringExtra("A_SHOW_REPORT"));
        assertTrue(prefs().getString("anime_info", "").contains("\"animeID\":\"" + report.getStringExtra("AnimeID") + "\""));

        menu.performIdentifierAction(R.id.action_show_rate, 0);
        // The rate item opens a store page built from the variant's package, and the show screen
        // stays open.
        assertEquals("https://play.google.com/store/apps/details?id=com." + app + "&hl=en", nextStartedActivity().getDataString());
        assertFalse(show.isFinishing());
    }
}
