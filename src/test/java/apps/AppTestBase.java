package apps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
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

    protected Intent nextStartedActivity() {
        return shadowOf(application()).getNextStartedActivity();
    }
}
