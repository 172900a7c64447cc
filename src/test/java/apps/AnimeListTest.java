/*
 * Checks the anime list on the main screen of each app against the local backend started by
 * StubBackend. It covers the sub and dub rows, the delayed search, bookmarks, opening a show, a
 * screen destroyed before its data arrives, and the filter dialog. Each test reaches the screen
 * through open and then drives the views directly. waitFor advances the main looper until a
 * condition holds. Row contents are read by binding a fresh holder for each position, so the
 * checks do not depend on which rows are laid out.
 */
package apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.soldario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnimeListTest extends AppTestBase {

    public AnimeListTest(String app) {
        super(app);
    }

    private Activity main;
    private RecyclerView list;

    /**
     * Must run first in each test: main and list stay null until it returns, and it returns only
     * after the list has items.
     */
    private void open() throws Exception {
        main = startMainScreen();
        list = main.findViewById(R.id.recycleView_AnimeList);
    }

    private String rowName(int i) {
        return text(row(list, i), R.id.textV_RVAL_AnimeTitle_Row);
    }

    @Test
    public void subListRowsShowNameTypeAndStatusAndDubSwitchesTheList() throws Exception {
        open();
        // The sub list holds 6 shows, and rows 0, 1 and 2 cover the three status forms: a release
        // year, UPDATED and NEW.
        assertEquals(6, list.getAdapter().getItemCount());
        View updated = row(list, 1);
        assertEquals("Type : Fall 2018 ", text(updated, R.id.textViewRVAL_Type));
        assertEquals("UPDATED", text(updated, R.id.textViewRVAL_Status));
        assertEquals("NEW", text(row(list, 2), R.id.textViewRVAL_Status));
        assertEquals("Released : 2016", text(row(list, 0), R.id.textViewRVAL_Status));

        ((Spinner) main.findViewById(R.id.spinner_AL)).setSelection(1);
        // Position 1 of the spinner switches to the DUB list, which loads asynchronously, hence
        // the wait for its 4 rows.
        waitFor("the DUB list", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Type : Movies", text(row(list, 2), R.id.textViewRVAL_Type));
        assertEquals("UPDATED", text(row(list, 1), R.id.textViewRVAL_Status));
        assertEquals("Search anime in DUB", ((SearchView) main.findViewById(R.id.searchAnime)).getQueryHint().toString());
    }

    @Test
    public void searchNarrowsTheRowsAfterItsWaitFromTwoLetters() throws Exception {
        open();
        SearchView search = main.findViewById(R.id.searchAnime);
        String name = rowName(1);
        // A one-letter query must not filter: after two seconds of looper time all 6 rows remain.
        search.setQuery(name.substring(0, 1), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(6, list.getAdapter().getItemCount());

        // Two quick edits are made, and the result must match the three-letter query: the searched
        // show comes first and every row contains those letters, ignoring case.
        search.setQuery(name.substring(0, 2), false);
        search.setQuery(name.substring(0, 3), false);
        waitFor("the search", () -> list.getAdapter().getItemCount() < 6);
        assertEquals(name, rowName(0));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertTrue(rowName(i).toLowerCase().contains(name.substring(0, 3).toLowerCase()));
        }

        // Clearing the query brings back all 6 rows.
        search.setQuery("", false);
        waitFor("the whole list again", () -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void bookmarkToggleSavesAndRemovesTheShow() throws Exception {
        open();
        ToggleButton bookmark = row(list, 0).findViewById(R.id.toggleButton_RVAL_Bookmark);
        // One click stores the show in bookmarked_shows and sets recycleView_choosed_update; a
        // second click must leave the stored list as "[]".
        bookmark.performClick();
        waitFor("the bookmark to be saved", () -> prefs().getString("bookmarked_shows", "").contains(rowName(0)));
        assertTrue(prefs().getBoolean("recycleView_choosed_update", false));

        // The row is bound again so the toggle shows the saved state rather than the state of the
        // view that was clicked.
        bookmark = row(list, 0).findViewById(R.id.toggleButton_RVAL_Bookmark);
        assertTrue(bookmark.isChecked());
        bookmark.performClick();
        waitFor("the bookmark to be removed", () -> prefs().getString("bookmarked_shows", "").equals("[]"));
    }

    @Test
    public void rowOpensTheShowScreenAndShowsItsCover() throws Exception {
        open();
        // The laid-out holder is used here, not a fresh binding, because the cover is loaded into
        // the image view of the holder on screen.
        waitFor("the first row on screen", () -> list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        ImageView cover = first.findViewById(R.id.imageRanimList_Row);
        // The cover counts as loaded once the view holds a BitmapDrawable, and by then the row's
        // progress bar must be GONE.
        waitFor("the cover", () -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, first.findViewById(R.id.progressBar_RVAL_AnimeList).getVisibility());

        first.performClick();
        Intent show = nextStartedActivity();
        assertEquals("com." + app + ".activities.AnimeShowActivity", show.getComponent().getClassName());
        // Opening a show saves its details as JSON under anime_info, with animeName equal to the
        // row's title.
        assertTrue(prefs().getString("anime_info", "").contains("\"animeName\":\"" + rowName(0) + "\""));
    }

    /**
     * getLatestDialog returns the most recently shown dialog, so this must run right after the
     * click that opens the filter.
     */
    private Dialog openFilter() {
        main.findViewById(R.id.button_AI_Filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals("Target sub", text(filter.getWindow().getDecorView(), R.id.textView_D_F_Text));
        return filter;
    }

    @Test
    public void searchingAgainAfterDeletingFindsEachMatchOnceAndANewSearchSeesEveryShow() throws Exception {
        open();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(rowName(i).toLowerCase());
        }
        // The expected counts come from a case-insensitive contains over the names as first
        // loaded. If 2 of the 6 names contain the first prefix, going back to one letter and
        // forward again must still give exactly 2 rows, not 4. The second prefix is then matched
        // against all 6 shows, not only the narrowed rows.
        String first = names.get(0).substring(0, 2);
        String second = names.get(1).substring(0, 2);
        SearchView search = main.findViewById(R.id.searchAnime);

        search.setQuery(first, false);
        waitFor("the search", () -> list.getAdapter().getItemCount() < names.size());
        search.setQuery(first.substring(0, 1), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        search.setQuery(first, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(names.stream().filter(n -> n.contains(first)).count(), list.getAdapter().getItemCount());

        search.setQuery(second, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(names.stream().filter(n -> n.contains(second)).count(), list.getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheListArrivesLetsTheListLoadWithoutACrash() throws Exception {
        Intent main = startUp();
        // Background tasks are held in a paused executor, so the screen is paused, stopped and
        // destroyed before any of them runs. runAll then delivers their results to the destroyed
        // screen, and the list must still reach 6 items.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(activity("AnimeActivity"), main).setup();
        RecyclerView animeList = screen.get().findViewById(R.id.recycleView_AnimeList);
        screen.pause().stop().destroy();

        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, animeList.getAdapter().getItemCount());
    }

    @Test
    public void filterByTypeAndGenreReplacesTheList() throws Exception {
        open();
        Dialog filter = openFilter();
        Spinner type = filter.findViewById(R.id.spinner_D_F_AnListType);
        // Position 3 is Movies in the type spinner and Drama in the genre spinner, as the asserts
        // confirm.
        type.setSelection(3);
        Spinner genre = filter.findViewById(R.id.spinner_D_F_GenreList);
        genre.setSelection(3);
        assertEquals("Movies", type.getSelectedItem());
        assertEquals("Drama", genre.getSelectedItem());

        filter.findViewById(R.id.button_D_F_Search).performClick();
        waitFor("the match count", () -> text(filter.getWindow().getDecorView(), R.id.textView_D_F_matchNew).equals("Filter match: 1"));
        // Applying a match of 1 closes the dialog, replaces the list with that one show and shows
        // a toast naming the genre.
        filter.findViewById(R.id.button_D_F_GetFilteredLoad).performClick();

        assertFalse(filter.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Type : Movies", text(row(list, 0), R.id.textViewRVAL_Type));
        assertEquals("Genre Drama loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterCriteriaCombineAndNoMatchKeepsApplyDisabled() throws Exception {
        open();
        Dialog filter = openFilter();
        View dialog = filter.getWindow().getDecorView();
        ((Spinner) filter.findViewById(R.id.spinner_D_F_AnListType)).setSelection(19);
        assertEquals("Fall 2018 Anime", ((Spinner) filter.findViewById(R.id.spinner_D_F_AnListType)).getSelectedItem());
        ((Spinner) filter.findViewById(R.id.spinner_D_F_AnCharList)).setSelection(11 + rowName(1).charAt(0) - 'A');
        ((CheckBox) filter.findViewById(R.id.checkBox_D_F_Ongoing)).setChecked(true);
        filter.findViewById(R.id.button_D_F_Search).performClick();
        waitFor("one seasonal ongoing show", () -> text(dialog, R.id.textView_D_F_matchNew).equals("Filter match: 1"));
        assertTrue(filter.findViewById(R.id.button_D_F_GetFilteredLoad).isEnabled());

        ((CheckBox) filter.findViewById(R.id.checkBox_D_F_Ova)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.checkBox_D_F_Special)).setChecked(true);
        assertFalse("OVA and special exclude each other", ((CheckBox) filter.findViewById(R.id.checkBox_D_F_Ova)).isChecked());
        filter.findViewById(R.id.button_D_F_Search).performClick();
        waitFor("no match", () -> text(dialog, R.id.textView_D_F_matchNew).equals("Filter match: 0"));
        assertFalse(filter.findViewById(R.id.button_D_F_GetFilteredLoad).isEnabled());

        ((Spinner) filter.findViewById(R.id.spinner_D_F_Released)).setSelection(0);
        // Close leaves the list as it was, so all 6 rows remain whatever the spinners hold.
        filter.findViewById(R.id.button_D_F_Close).performClick();
        assertFalse(filter.isShowing());
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
