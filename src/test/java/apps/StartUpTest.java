package apps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.soldario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AppTestBase {

    public StartUpTest(String app) {
        super(app);
    }

    @Test
    public void noNetworkShowsTheErrorDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        android.app.Activity splash = Robolectric.buildActivity(activity("NewSplashScreen")).setup().get();

        assertEquals("Not connected to net!, Check your connection",
                ((TextView) splash.findViewById(R.id.textView_NSS_Message)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not connected to net! Check your connection",
                ((TextView) dialog.findViewById(R.id.text_D_Error_SomeInfoError)).getText().toString());
    }
}
