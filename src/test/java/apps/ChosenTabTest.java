/*
 * Checks the chosen series tab, which lists the shows bookmarked from the anime list.
 * chosenTabWithTwoBookmarks bookmarks two rows through bookmark, selects tab 0 and returns that
 * tab's list. The tests then open a chosen row and unbookmark rows, checking that both the rows
 * and the stored entries in bookmarked_shows go. The last test builds the screen again to see
 * which stored bookmarks are shown.
 */
package apps;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldario.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChosenTabTest extends AppTestBase {

    public ChosenTabTest(String app) {
        super(app);
    }

    /**
     * Set by chosenTabWithTwoBookmarks so tests can compare chosen rows with the anime list rows
     * they came from.
     */
    private RecyclerView animeList;

    private void bookmark(RecyclerView animeList, int i) throws Exception {
        // The title is read before the click so the wait has a fixed string to look for in the
        // stored JSON.
        String name = text(row(animeList, i), R.id.textV_RVAL_AnimeTitle_Row);
        row(animeList, i).findViewById(R.id.toggleButton_RVAL_Bookmark).performClick();
        // Each bookmark waits for its entry to be stored, so the two bookmarks are saved one after
        // the other.
        waitFor("the bookmark", () -> prefs().getString("bookmarked_shows", "").contains(name));
    }

    /** Bookmarks rows 0 and 2 of the anime list and returns the list of the chosen tab, now selected. */
    private RecyclerView chosenTabWithTwoBookmarks() throws Exception {
        Activity main = startMainScreen();
        animeList = main.findViewById(R.id.recycleView_AnimeList);
        bookmark(animeList, 0);
        bookmark(animeList, 2);
        ((TabLayout) main.findViewById(R.id.tab_layoutAnimeList)).getTabAt(0).select();
        return main.findViewById(R.id.recycleView_TabChoosed);
    }

    @Test
    public void bookmarkedShowsAppearAndUnbookmarkingRemovesThem() throws Exception {
        RecyclerView chosen = chosenTabWithTwoBookmarks();
        waitFor("the chosen shows", () -> chosen.getAdapter().getItemCount() == 2);
        View second = row(chosen, 1);
        // Row 1 of the chosen list must hold the show from anime list row 2, the one bookmarked
        // second.
        assertEquals(text(row(animeList, 2), R.id.textV_RVAL_AnimeTitle_Row), text(second, R.id.textV_RVAL_AnimeTitle_Row));
        assertEquals("Status : Ongoing", text(second, R.id.textViewRVAL_Status));

        row(chosen, 0).performClick();
        Intent show = nextStartedActivity();
        assertEquals("com." + app + ".activities.AnimeShowActivity", show.getComponent().getClassName());

        View first = row(chosen, 0);
        // The holder is bound before a second of looper time passes and is clicked after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first.findViewById(R.id.toggleButton_RVAL_Bookmark).performClick();
        waitFor("the row to go", () -> chosen.getAdapter().getItemCount() == 1);
        waitFor("the stored entry to go", () -> !prefs().getString("bookmarked_shows", "").contains(text(row(animeList, 0), R.id.textV_RVAL_AnimeTitle_Row)));
    }

    @Test
    public void unbookmarkingRightAfterTheRowsAppearAndThenAgainRemovesBoth() throws Exception {
        RecyclerView chosen = chosenTabWithTwoBookmarks();
        // The laid-out children are used here instead of fresh bindings, so the clicks reach the
        // views the list actually shows.
        waitFor("the chosen rows on screen", () -> chosen.getChildCount() == 2);
        chosen.getChildAt(0).findViewById(R.id.toggleButton_RVAL_Bookmark).performClick();
        waitFor("one row left", () -> chosen.getAdapter().getItemCount() == 1 && chosen.getChildCount() == 1);
        // The second click comes after a second of looper time and must leave no rows and a stored
        // list of "[]".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        chosen.getChildAt(0).findViewById(R.id.toggleButton_RVAL_Bookmark).performClick();
        waitFor("no row left", () -> chosen.getAdapter().getItemCount() == 0);
        assertEquals("[]", prefs().getString("bookmarked_shows", ""));
    }

    @Test
    public void showsOnTheRemovalListAreLeftOut() throws Exception {
        Activity main = startMainScreen();
        RecyclerView animeList = main.findViewById(R.id.recycleView_AnimeList);
        bookmark(animeList, 0);
        bookmark(animeList, 4);

        // A new AnimeActivity built without the start-up intent reads the stored bookmarks again.
        // Of rows 0 and 4, only row 0 may appear, because the show in row 4 is on the removal
        // list.
        Activity again = Robolectric.buildActivity(activity("AnimeActivity")).setup().get();
        RecyclerView chosen = again.findViewById(R.id.recycleView_TabChoosed);
        waitFor("the chosen shows", () -> chosen.getAdapter() != null);
        assertEquals(1, chosen.getAdapter().getItemCount());
        assertEquals(text(row(animeList, 0), R.id.textV_RVAL_AnimeTitle_Row), text(row(chosen, 0), R.id.textV_RVAL_AnimeTitle_Row));
    }
}
