/*
 * Runs the main screen: a toolbar, two tabs backed by a ViewPager, a banner ad, a share menu and a
 * prompt to rate the app. onCreate runs a fixed sequence: a Wi-Fi signal warning, Firebase
 * Analytics setup, tab and ad setup, a post-update message built from an AppWork model stored as
 * JSON in shared preferences, and finally the rating prompt. Loading that model can replace
 * app_rateUrl, which the share text, rateApp and goRateApp all read. The back key is intercepted
 * so that an exit dialog appears on every second press. The banner follows the activity lifecycle
 * through pause, resume and destroy.
 */
package com.soldario.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.soldario.R;
import com.soldario.adapters.PagerAdapterAnimeList;
import com.soldario.dialogs.RateAppDialog;
import com.soldario.dialogs.WarningCustomMessageDialog;
import com.soldario.global.GlobalAppData;
import com.soldario.helpers.NetworkState;
import com.soldario.interfaces.I_Rate_App;
import com.soldario.models.AppWork;
import com.soldario.utility.AppCacheClear;
import com.soldario.utility.SPManager;

public class AnimeActivity extends AppCompatActivity implements I_Rate_App
{
    private Context context;

    //tabbed view
    private ViewPager viewPager;
    private PagerAdapterAnimeList adapter;

    private ShareActionProvider miShareAction;
    /**
     * Counts back presses since the last exit dialog; onBackPressed sets it back to 0 each time
     * the dialog opens.
     */
    private int countBackPressed = 0;
    private AdView adView_ActivityAnime_BANNER;
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Default rating link; loadAppWorkObject replaces it when the stored AppWork carries a
     * non-empty rating URL.
     */
    private String app_rateUrl = "https://play.google.com/store/apps/details?id=com.soldario&hl=en";
    /**
     * Model read from the app_work_model preference; it stays null until loadAppWorkObject runs
     * inside tellUserUpdatedMessage.
     */
    private AppWork appWorkObject;
    /**
     * Points at this activity so that RateAppDialog can call back into goRateApp.
     */
    private I_Rate_App i_rate_appInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        i_rate_appInterface = this;

        checkWifiStrength();
        initFireBaseAnyaliticCode();
        setUpTabs();
        // tellUserUpdatedMessage loads the AppWork model, which may change app_rateUrl before the
        // rating dialog or the share menu reads it.
        tellUserUpdatedMessage();
        rateSystem();

    }

    /**
     * Shows RateAppDialog only when the stored open count is exactly 6 and the user_rate_app flag
     * is still false. A count of 5 or 7 shows nothing, and once goRateApp saves the flag the
     * dialog does not come back from here.
     */
    private void rateSystem()
    {
        //run on the 6 time the user opened the app
        if (SPManager.readInt(context, "user_opened_my_app", 0) == 6 )
        {
            boolean userRated = SPManager.readBool(context, "user_rate_app", false);

            //only ask users who have not rated yet
            if (!userRated)
            {
                RateAppDialog rateAppDialog = new RateAppDialog(context, i_rate_appInterface);
                rateAppDialog.show();
            }
        }
    }
    /**
     * Loads the AppWork model, then acts only when the app_is_updated flag is set. In that case it
     * shows either the custom warning dialog or the update-log toast. The custom message wins when
     * both are enabled. Any exception ends in a short error toast rather than propagating out of
     * onCreate.
     */
    private void tellUserUpdatedMessage()
    {
        try
        {

                //load app work model
                loadAppWorkObject();

                boolean appUpdated = SPManager.readBool(context, "app_is_updated", false);

                if(appUpdated)
                {

                    if (appWorkObject.isDislplayMyCustomWarningMessage())
                    {
                        WarningCustomMessageDialog warningCustomMessageDialog = new WarningCustomMessageDialog(context,
                                appWorkObject.getMyCustomMessage(), appWorkObject.getApp_rating_url());
                        warningCustomMessageDialog.show();
                    }
                    else if (appWorkObject.isDisplayUpdateLogMessage())
                    {
                        Toast.makeText(context, appWorkObject.getUpdateLogMainToastMessage(), Toast.LENGTH_LONG).show();
                    }

                }
        }
        catch (Exception error)
        {
            Toast.makeText(context, "ERROR HAPPENED", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }
    }

    /**
     * Assigns a fresh AppWork before parsing. An empty preference, or JSON that throws
     * JsonSyntaxException, therefore leaves that default object in place.
     */
    private void loadAppWorkObject()
    {
        if (context != null)
        {
            try
            {
                String jsonAppWork = "";
                appWorkObject = new AppWork();
                jsonAppWork = SPManager.readString(context, "app_work_model", "");

                if (!jsonAppWork.isEmpty())
                {
                    Gson gson = new Gson();
                    appWorkObject = gson.fromJson(jsonAppWork, AppWork.class);

                    // Only a non-empty stored rating URL overrides the default that sharing and
                    // rating use.
                    if (!appWorkObject.getApp_rating_url().isEmpty())
                        app_rateUrl = appWorkObject.getApp_rating_url();
                }
            }
            catch (JsonSyntaxException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Warns with a long toast when NetworkState reports the Wi-Fi signal as NONE or Poor. Other
     * statuses stay silent, and any failure is only logged.
     */
    private void checkWifiStrength()
    {
        try
        {
            String statusSignal = NetworkState.getWifySignalStatus(context);

            if (statusSignal.equals("NONE") || statusSignal.equals("Poor"))
                Toast.makeText(context, "! Warning: wifi strength signal: " + statusSignal, Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets the FirebaseAnalytics instance; a failure is only logged.
     */
    private void initFireBaseAnyaliticCode()
    {
        try
        {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Creates the two tabs and hands their count (2) to PagerAdapterAnimeList. It then links the
     * pager and the tabs in both directions: the page-change listener moves the tab indicator on a
     * swipe, and the tab-selected listener moves the pager on a tap. Selecting tab 1 opens the
     * screen on the anime list instead of the chosen series. The banner is set up last.
     */
    private void setUpTabs()
    {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarAnimeList);
        setSupportActionBar(myToolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layoutAnimeList);
        tabLayout.addTab(tabLayout.newTab().setText("Chosen Series"));
        tabLayout.addTab(tabLayout.newTab().setText("Anime list"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pagerAnimeList);

        adapter = new PagerAdapterAnimeList(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);
        // With two pages, an off-screen limit of one keeps both fragments alive while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout
                .ViewPagerOnTabSelectedListener(viewPager));

        //by default show the anime list tab
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        tab.select();

        makeAddReclam();
    }

    /**
     * Initializes Mobile Ads and loads the banner. Any exception is only logged, and
     * adView_ActivityAnime_BANNER may then be null, in which case onResume calls this again.
     */
    private void makeAddReclam()
    {
        try
        {
            MobileAds.initialize(this, APP_ID);
            adView_ActivityAnime_BANNER = (AdView) findViewById(R.id.adView_ActivityMain_Banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView_ActivityAnime_BANNER.loadAd(adRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Never calls super, so the back key alone does not close the screen. Each press increments
     * the counter, and the second press opens the exit dialog and sets the counter back to 0.
     * Example: press 1 → 1, nothing happens; press 2 → 2, the dialog opens and the count resets.
     * After choosing No, the user needs two more presses to see the dialog again.
     */
    @Override
    public void onBackPressed()
    {
        ++countBackPressed;

        if (countBackPressed == 2)
        {

            final Dialog exitDialog = new Dialog(context);

            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            exitDialog.setContentView(R.layout.dialog_exit_app);
            // Stretches the dialog to full width; its height wraps the content.
            exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            //dont cancel the dialog
            exitDialog.setCancelable(false);

            // set the custom dialog components - text, image and button
            final Button noButton = (Button) exitDialog.findViewById(R.id.button_D_ExitApp_No);
            Button yesButton = (Button) exitDialog.findViewById(R.id.button_D_ExitApp_Yes);
            TextView textView_D_ExitApp_Title = (TextView) exitDialog.findViewById(R.id.textView_D_ExitApp_Title);
            textView_D_ExitApp_Title.setText("Exit app");

            noButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });

            // Yes destroys the banner, dismisses the dialog and finishes the activity; No only
            // dismisses the dialog.
            yesButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (adView_ActivityAnime_BANNER != null)
                        adView_ActivityAnime_BANNER.destroy();

                    exitDialog.dismiss();
                    finish();
                }
            });

            // The reset happens before show, so the count starts over whichever button the user
            // picks.
            countBackPressed = 0;
            exitDialog.show();

        }
    }

    // ============================================================
    //                        MENU SHARE
    // ============================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Stays false if inflating the menu or wiring the share provider throws, and returning
        // false keeps the options menu from being shown.
        boolean created = false;

        try
        {
            //inflate menu to our custom menu.xml
            getMenuInflater().inflate(R.menu.menu, menu);

            //locate Menuitem with ShareActionProvider
            MenuItem item = menu.findItem(R.id.menu_item_share);

            //fetch and store ShareActionProvider
            miShareAction = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

            Intent shareInt = new Intent();
            shareInt.setAction(Intent.ACTION_SEND);
            // The share text is APP_SHARE followed directly by app_rateUrl, so it reflects any
            // rating URL loaded from AppWork during onCreate.
            shareInt.putExtra(Intent.EXTRA_TEXT, GlobalAppData.APP_SHARE + app_rateUrl);
            shareInt.setType("text/plain");
            setShareIntent(shareInt);
            created = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return created;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean success = false;
        // Clear cache, report and update log are handled here; any other item id goes to super.
        switch (item.getItemId())
        {
            case R.id.action_clear_cache:
                try
                {
                    //handle reset cache
                    AppCacheClear.deleteCache(context);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Reported as handled even when deleteCache threw.
                success = true;
                break;

            case R.id.action_report:
                Intent intentReport = new Intent(context, ReportEpisodeMail.class);
                // Sends a NORMAL_REPORT extra with an empty value, unlike AnimeShowActivity, which
                // sends A_SHOW_REPORT with a show ID.
                intentReport.putExtra("NORMAL_REPORT", "");
                intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentReport);
                success = true;
                break;

            case R.id.action_update_log:
                Intent intentUpdateLog = new Intent(context, UpdateLogActivity.class);
                startActivity(intentUpdateLog);
                success = true;
                break;

            default:
                success =  super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    // Call to update the share intent
    private void setShareIntent(Intent shareIntent)
    {
        // The intent is set only when onCreateOptionsMenu obtained a share provider.
        if (miShareAction != null)
            miShareAction.setShareIntent(shareIntent);
    }

    /**
     * Opens app_rateUrl with ACTION_VIEW; the MenuItem argument is not read.
     */
    public void rateApp(MenuItem item)
    {
        String urlRate = app_rateUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlRate));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (adView_ActivityAnime_BANNER != null)
            adView_ActivityAnime_BANNER.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes context, then resumes an existing banner or, when none was created, retries
        // the full ad setup.
        context = this;

        //resume ad banner
        if (adView_ActivityAnime_BANNER != null)
            adView_ActivityAnime_BANNER.resume();
        else
            makeAddReclam();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (adView_ActivityAnime_BANNER != null)
            adView_ActivityAnime_BANNER.destroy();
    }

    @Override
    public void goRateApp()
    {
        // Saves the rated flag before starting the view intent, so rateSystem skips the dialog on
        // later launches even if startActivity throws.
        SPManager.saveBool(context, "user_rate_app", true);
        String urlRate = app_rateUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlRate));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }
}
