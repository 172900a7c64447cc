package apps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldario.R;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test once per app, against the backend replacement. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public abstract class AppTestBase {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> apps() {
        return Arrays.asList(new Object[]{"soldario"}, new Object[]{"garvezo"});
    }

    protected final String app;

    /** The splash screen of the last startUp(). */
    protected Activity splash;

    protected AppTestBase(String app) {
        this.app = app;
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.ensureRunning();
    }

    @SuppressWarnings("unchecked")
    protected Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName("com." + app + ".activities." + name);
    }

    protected Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, its clock in small steps, until the condition holds (background tasks included). */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the start-up chain from the app's NewSplashScreen and returns the intent of the screen it opens. */
    protected Intent startUp() throws Exception {
        splash = Robolectric.buildActivity(activity("NewSplashScreen")).setup().get();
        Intent[] next = new Intent[1];
        waitFor("the start-up chain", () -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    /** The main screen as the start-up chain opens it, with the anime list loaded. */
    protected Activity startMainScreen() throws Exception {
        Activity main = Robolectric.buildActivity(activity("AnimeActivity"), startUp()).setup().get();
        RecyclerView list = main.findViewById(R.id.recycleView_AnimeList);
        waitFor("the anime list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Binds row i of a list through its adapter, as the list does when it shows that row. */
    protected View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(application());
    }

    protected Intent nextStartedActivity() {
        return shadowOf(application()).getNextStartedActivity();
    }
}
