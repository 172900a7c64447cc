/*
 * Prints the screens of one app's launch to standard output, as a single Robolectric test. start
 * builds the splash activity of the app named by the "app" system property. It then advances the
 * main looper in 50 ms steps, printing the splash text each time it changes, until an activity
 * start is recorded. The started activity is then built from that intent, left to settle, and
 * printed. screen and collect turn a view tree into the printed text.
 */
package apps.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of one app under Robolectric (./run.sh soldario|garvezo): starts the backend
 * replacement if it is not up, launches the app's NewSplashScreen, lets the start-up chain run,
 * opens the screen it starts, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend.ensureRunning();
        // The property picks the com.<app> package, so an unknown name fails in Class.forName
        // before anything runs.
        String app = System.getProperty("app", "soldario");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splashClass = (Class<? extends Activity>) Class.forName("com." + app + ".activities.NewSplashScreen");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(splashClass).create();
        Activity splash = controller.get();
        // Captured right after create, before start and resume, so the first print shows the
        // layout as inflated.
        String shown = screen(splash.getWindow().getDecorView());
        System.out.println("[" + splashClass.getSimpleName() + "]\n" + shown);
        controller.start().postCreate(null).resume().visible();
        Intent next = null;
        // At most 600 steps of 50 ms, about 30 seconds of looper time; the real sleep gives
        // background threads time to post their results to the looper.
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            String now = screen(splash.getWindow().getDecorView());
            if (!now.equals(shown)) {
                System.out.println("[" + splashClass.getSimpleName() + "]\n" + now);
                shown = now;
            }
            // getNextStartedActivity removes the intent it returns, so the value is kept in next
            // and ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        if (next == null) {
            System.out.println("The start-up chain did not open another screen.");
            return;
        }
        // The intent is passed on so the new screen sees whatever the splash put in it; setup runs
        // create through visible.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("[" + main.getClass().getSimpleName() + "]\n" + screen(main.getWindow().getDecorView()));
    }

    /** The texts of the visible views, one a line, tabs marked. */
    private static String screen(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tabs are read from the TabLayout itself and its children are not walked, so each tab's
        // text appears only once.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                out.append("  tab: ").append(tabs.getTabAt(i).getText()).append(tabs.getTabAt(i).isSelected() ? " (selected)" : "").append('\n');
            }
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // A holder is created and bound for every adapter position, not only the rows on
                // screen; a list of 6 items prints "row 1" through "row 6".
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                out.append("  row ").append(i + 1).append(":\n");
                collect(row.itemView, out);
            }
            return;
        }
        // Empty text adds no line, and a TextView that is also a ViewGroup still has its children
        // walked below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
