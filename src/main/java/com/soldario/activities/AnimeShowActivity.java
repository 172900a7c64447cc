/*
 * Shows one anime show, read as JSON from the anime_info preference, in a tabbed pager. The pager
 * has an info tab and, unless the user is flagged in KEY_USER_DISABLED, an episodes tab. onCreate
 * must load the show before setUpTabs builds the pager, and setUpTabs ends by creating the banner
 * and an interstitial ad. The interstitial is shown on every third onResume and reloaded after
 * each close. The menu shares a fixed rating link, clears this show's entries from the
 * episodes_watched list and rebuilds the screen, checks Wi-Fi strength, or opens a report for this
 * show.
 */
package com.soldario.activities;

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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.soldario.R;
import com.soldario.adapters.PagerAdapterAnimeShow;
import com.soldario.global.GlobalAppData;
import com.soldario.helpers.NetworkState;
import com.soldario.models.AnimeEpisode;
import com.soldario.models.AnimeShow;
import com.soldario.utility.SPManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AnimeShowActivity extends AppCompatActivity
{
    private AdView adView_AnimeShow_BANNER;
    private InterstitialAd mInterstitialAd;
    private ShareActionProvider miShareAction;
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";

    //Data
    private Context context;
    /**
     * Counts resumes toward the next interstitial; it cycles 1, 2, 3 and then back to 0.
     */
    private int countToShowInterestialAD = 0;

    //Models
    private AnimeShow loadedShow;

    //holds the inner fragments for anime info and episodes
    private ViewPager viewPagerShow;

    private PagerAdapterAnimeShow adapterAnimeShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anime_show);
        context = this;
        loadAnimeShow();
        setUpTabs();
    }

    private void setUpTabs()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAnimeInfo);
        setSupportActionBar(toolbar);

        //episodes tab is hidden when disabled for the user
        int disableEpisodes = SPManager.readInt(context, SPManager.KEY_USER_DISABLED, 0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layoutAnimeInfo);
        tabLayout.addTab(tabLayout.newTab().setText("Anime Info"));

        // Any non-zero KEY_USER_DISABLED value drops the episodes tab. The adapter then receives 1
        // instead of 2, so only the info page exists.
        if (disableEpisodes == 0)
            tabLayout.addTab(tabLayout.newTab().setText("Anime Episodes"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //fix the view pager
        viewPagerShow = (ViewPager) findViewById(R.id.pagerAnimeInfo);

        adapterAnimeShow = new PagerAdapterAnimeShow(getSupportFragmentManager(), tabLayout.getTabCount());

        // No tab is selected explicitly, so the pager opens on page 0, the info tab.
        viewPagerShow.setAdapter(adapterAnimeShow);

        viewPagerShow.setOffscreenPageLimit(1);

        viewPagerShow.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout
                .ViewPagerOnTabSelectedListener(viewPagerShow));

        makeAddReclam();
    }

    /**
     * Loads the banner, then creates and loads the interstitial. The close listener requests a new
     * ad, so a fresh one starts loading for the next third resume. Exceptions are only logged.
     */
    private void makeAddReclam()
    {
        try
        {
            MobileAds.initialize(this, APP_ID);
            adView_AnimeShow_BANNER = (AdView) findViewById(R.id.adView_ActivityShow_Banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView_AnimeShow_BANNER.loadAd(adRequest);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequestInterestial = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequestInterestial);

            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    AdRequest adRequestInterestial = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequestInterestial);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Always returns true. The share text is APP_SHARE, a space and the fixed
     * APP_BLODY_ANIME_URL_RATING, not a URL read from preferences.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //inflate menu to our custom menu.xml
        getMenuInflater().inflate(R.menu.menu_anime_show, menu);

        //locate Menuitem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_item_show_share);

        //fetch and store ShareActionProvider
        miShareAction = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        Intent shareInt = new Intent();
        shareInt.setAction(Intent.ACTION_SEND);
        shareInt.putExtra(Intent.EXTRA_TEXT,
                GlobalAppData.APP_SHARE + " " + GlobalAppData.APP_BLODY_ANIME_URL_RATING);
        shareInt.setType("text/plain");
        setShareIntent(shareInt);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
            case R.id.action_ep_clear:
                //reset watched episodes of this show
                try
                {
                    //get saved data
                    String jsonEpisodesWatched = SPManager.readString(context,"episodes_watched",null);

                    // Deserializes episodes_watched as a list of AnimeEpisode. When nothing is
                    // stored the read returns null and Gson yields null, so the loop is skipped.
                    Type listType = new TypeToken<ArrayList<AnimeEpisode>>() {}.getType();
                    Gson gson = new Gson();
                    ArrayList<AnimeEpisode> temp_animeEpisodesWatched = gson.fromJson(jsonEpisodesWatched, listType);

                    //if something is there ... loop through and remove all eps for this show
                    if (temp_animeEpisodesWatched != null)
                    {
                        // Walks backwards so that removing index x never shifts an entry that has
                        // not been checked yet. Example for show A with [A1, B, A2]: x=2 removes
                        // A2, x=1 keeps B, x=0 removes A1, leaving [B].
                        for (int x = temp_animeEpisodesWatched.size()-1 ;x >= 0  ; x--)
                        {
                            if (temp_animeEpisodesWatched.get(x).getAnimeID().equals(loadedShow.getAnimeID()))
                            {
                                temp_animeEpisodesWatched.remove(x);
                            }
                        }
                    }

                    // The filtered list is written back under the same key and replaces the whole
                    // stored list.
                    String jsonEpisodeWatchedReset = new Gson().toJson(temp_animeEpisodesWatched);
                    SPManager.saveString(context, "episodes_watched",jsonEpisodeWatchedReset);
                }
                catch (JsonSyntaxException e)
                {
                    e.printStackTrace();

                    if (context != null)
                        Toast.makeText(context, "Failed to reset episode watched", Toast.LENGTH_SHORT).show();
                }

                try
                {
                    // Rebuilds the activity and its fragments. This runs even when parsing failed,
                    // and the new instance starts its interstitial count at 0.
                    recreate();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

            case R.id.action_ep_wifi_signal:

                // Delegates the signal check to NetworkState.
                NetworkState.checkWifyStrength(context);
                break;

            case R.id.action_show_report:
                Intent intentReport = new Intent(context, ReportEpisodeMail.class);
                // The show ID goes under both A_SHOW_REPORT and AnimeID.
                intentReport.putExtra("A_SHOW_REPORT", loadedShow.getAnimeID());
                intentReport.putExtra("AnimeID", loadedShow.getAnimeID());
                intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentReport);
                break;

            default:
                handled =  super.onOptionsItemSelected(item);
                break;
        }


        return handled;
    }

    // Call to update the share intent
    private void setShareIntent(Intent shareIntent)
    {
        if (miShareAction != null) {
            miShareAction.setShareIntent(shareIntent);
        }
    }

    /**
     * Opens the fixed APP_BLODY_ANIME_URL_RATING link; the MenuItem argument is not read, and
     * failures are only logged.
     */
    public void rateApp(MenuItem item)
    {
       try
       {
           String urlRate = GlobalAppData.APP_BLODY_ANIME_URL_RATING;
           Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse(urlRate));
           intentRate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
           startActivity(intentRate);
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }

    }

    /**
     * Assigns a default AnimeShow first, so an empty preference or malformed JSON leaves that
     * default in place. onCreate runs this before setUpTabs, and the menu actions later read
     * loadedShow's ID.
     */
    private void loadAnimeShow()
    {
        if (context != null)
        {
            try
            {
                String jsonAnimeShow = "";
                loadedShow = new AnimeShow();
                jsonAnimeShow = SPManager.readString(context,"anime_info", "");

                if (!jsonAnimeShow.isEmpty())
                {
                    Gson gson = new Gson();
                    loadedShow = gson.fromJson(jsonAnimeShow, AnimeShow.class);
                 }
            }
            catch (JsonSyntaxException e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause()
    {
        // Pauses the banner before the superclass pause.
        if (adView_AnimeShow_BANNER != null)
            adView_AnimeShow_BANNER.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (adView_AnimeShow_BANNER != null)
            adView_AnimeShow_BANNER.resume();

        //show the interstitial ad on every third resume
        ++countToShowInterestialAD;

        // Example: resumes 1 and 2 only count. On resume 3 the ad is shown if it has already
        // loaded and skipped otherwise, and the count returns to 0 either way. The first resume
        // after onCreate counts as 1.
        if(countToShowInterestialAD == 3)
        {
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();

            countToShowInterestialAD = 0;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Destroys the banner and drops the pager, adapter and context references before the
        // superclass teardown.
        if (adView_AnimeShow_BANNER != null)
            adView_AnimeShow_BANNER.destroy();

        viewPagerShow = null;
        adapterAnimeShow = null;
        context = null;
        super.onDestroy();
    }
}
