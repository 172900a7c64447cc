/*
 * Detail screen for one anime whose JSON is read from stored settings under anime_info. onCreate
 * loads that show before building the tabs, because the menu actions use its anime id. The Anime
 * Info tab is always added, and the Anime Episodes tab only when the disabled flag is 0; the pager
 * adapter receives the resulting count. A banner ad loads with the tabs, and an interstitial is
 * kept loaded and shown on every third resume. The menu can clear this anime's watched episodes,
 * check wifi strength or open a report.
 */
package com.garvezo.activities;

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

import com.garvezo.R;
import com.garvezo.adapters.PagerAdapterAnimeShow;
import com.garvezo.global.GlobalAppData;
import com.garvezo.helpers.NetworkState;
import com.garvezo.models.AnimeEpisode;
import com.garvezo.models.AnimeShow;
import com.garvezo.utility.SPManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AnimeShowActivity extends AppCompatActivity {
    // OTHER
    private Context context;
    private ViewPager viewPagerShow;
    private PagerAdapterAnimeShow adapterAnimeShow;

    private ShareActionProvider miShareAction;
    private InterstitialAd mInterstitialAd;
    /**
     * Counts resumes and goes back to 0 on every third one. It is an instance field, so recreate()
     * starts it again from 0.
     */
    private int countToShowInterestialAD=0;


    private AnimeShow loadedShow;

    private AdView adView_AnimeShow_BANNER;

    private static final String APP_ID="ca-app-pub-0000000000000000~0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anime_show);
        context=this;
        loadAnimeShow();
        setUpTabs();
    }


    private void setUpTabs(){
        //LOAD TOOLBAR
        Toolbar toolbarAnimeShow = (Toolbar) findViewById(R.id.toolbarAnimeInfo);
        this.setSupportActionBar(toolbarAnimeShow);

        //CHECK THE FLAG - to verify if users episodes should be disabled or not
        int disableEpisodes=SPManager.readInt(context, SPManager.KEY_USER_DISABLED, 0);

        //LOAD TABS
        TabLayout tabLayoutAnimeShow =(TabLayout)findViewById(R.id.tab_layoutAnimeInfo);
        tabLayoutAnimeShow.addTab(tabLayoutAnimeShow.newTab().setText("Anime Info"));
        if (disableEpisodes==0 ){
            tabLayoutAnimeShow.addTab(tabLayoutAnimeShow.newTab().setText("Anime Episodes"));
        }
        tabLayoutAnimeShow.setTabGravity(TabLayout.GRAVITY_FILL);

        //LOAD VIEW PAGER
        viewPagerShow =(ViewPager)findViewById(R.id.pagerAnimeInfo);
        // Example: flag 0 gives 2 tabs and 2 pages, and any other value gives 1 of each.
        adapterAnimeShow = new PagerAdapterAnimeShow(getSupportFragmentManager(), tabLayoutAnimeShow.getTabCount());
        viewPagerShow.setAdapter(adapterAnimeShow);
        viewPagerShow.setOffscreenPageLimit(1);


        //SETUP TABS with VIEWPAGER
        viewPagerShow.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutAnimeShow));
        tabLayoutAnimeShow.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPagerShow));

        /* Adding adds */
        makeAddReclam();


    }
    private void makeAddReclam(){
        try{
            MobileAds.initialize(this,APP_ID);
            this.adView_AnimeShow_BANNER=(AdView)findViewById(R.id.adView_ActivityShow_Banner);
            AdRequest adRequest=new AdRequest.Builder().build();
            adView_AnimeShow_BANNER.loadAd(adRequest);

            // The interstitial is built and loaded here, after the banner, so onResume has an ad
            // ready to show later.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Each closed interstitial starts a fresh load so that the next third resume
                    // can show one.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }catch (Exception e){ e.printStackTrace(); }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the manu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_anime_show, menu);
        MenuItem item = menu.findItem(R.id.menu_item_show_share);
        miShareAction= (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        Intent shareInt = new Intent();
        shareInt.setAction(Intent.ACTION_SEND);
        // The shared text uses the fixed rating URL constant, separated from APP_SHARE by a space.
        shareInt.putExtra(Intent.EXTRA_TEXT, GlobalAppData.APP_SHARE + " " + GlobalAppData.APP_BLODY_ANIME_URL_RATING);
        shareInt.setType("text/plain");
        setShareIntent(shareInt);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case(R.id.action_ep_clear):
                try{
                    //CLEAR MEMORY FROM REPETED EPISODE
                    String jsonEpisodesWatched=SPManager.readString(context, "episodes_watched",null);
                    Type listType=new TypeToken<ArrayList<AnimeEpisode>>(){}.getType();
                    Gson gson=new Gson();
                    ArrayList<AnimeEpisode> temp_animeEpisodesWatched= gson.fromJson(jsonEpisodesWatched, listType);
                    // Walks from the end so that a removal never shifts an element still to be
                    // checked; every episode with this show's anime id is dropped and all others
                    // are kept.
                    if (temp_animeEpisodesWatched!=null) {
                        //WE HAVE A LIST -> REMOVE ITEMS WHICH ARE MATCHING
                        for (int x=temp_animeEpisodesWatched.size()-1; x>=0; x--){
                            if (temp_animeEpisodesWatched.get(x).getAnimeID().equals(loadedShow.getAnimeID())){
                                //WE FOUND OUR ANIME -> REMOVE IT
                                temp_animeEpisodesWatched.remove(x);
                            }
                        }
                    }
                    //UPDATE THE LIST
                    String jsonEpisodeWatchedReset=new Gson().toJson(temp_animeEpisodesWatched);
                    // The filtered list replaces the stored one; a null list is written as Gson's
                    // null text.
                    SPManager.saveString(context, "episodes_watched", jsonEpisodeWatchedReset);
                }catch (JsonSyntaxException e){
                    // Malformed stored JSON skips the save, so the stored list stays as it was and
                    // only a toast reports the problem.
                    e.printStackTrace();
                    if (context!=null){
                        Toast.makeText(context, "Failed to reset episode watched", Toast.LENGTH_SHORT).show();
                    }
                }
                try{
                    // Rebuilds the activity whether or not the clear succeeded, so it restarts
                    // from the stored data either way.
                    recreate();
                }catch (Exception e){ e.printStackTrace(); }
                return true;
            case(R.id.action_ep_wifi_signal):
               NetworkState.checkWifyStrength(context);
                return true;
            case (R.id.action_show_report):
                //SEND THE REPORT MAIL - FOR ANIME ID
                Intent intentReport=new Intent(context, ReportEpisodeMail.class);
                // The anime id is passed under both A_SHOW_REPORT and AnimeID.
                intentReport.putExtra("A_SHOW_REPORT",loadedShow.getAnimeID());
                intentReport.putExtra("AnimeID",loadedShow.getAnimeID());
                intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentReport);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    // Call to update the share intent
    private void setShareIntent(Intent shareIntent) {
        // When the share item has no provider, the intent is dropped.
        if (miShareAction != null) {
            miShareAction.setShareIntent(shareIntent);
        }
    }

    public void rateApp(MenuItem item){
        try {
            // Opens the fixed rating URL; any failure to start a viewer is only logged.
            String urlRate = GlobalAppData.APP_BLODY_ANIME_URL_RATING;
            Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse(urlRate));
            intentRate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intentRate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void loadAnimeShow(){
        if (context!=null){
            try {
                // Starts from an empty AnimeShow so that empty or malformed stored JSON still
                // leaves a non-null show for the menu actions.
                loadedShow = new AnimeShow();
                String jsonAnimeShow=SPManager.readString(context, "anime_info","");
                if(!jsonAnimeShow.isEmpty()){
                    loadedShow=new Gson().fromJson(jsonAnimeShow, AnimeShow.class);
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, while onResume resumes it after
        // super.onResume.
        if(adView_AnimeShow_BANNER!=null){
            adView_AnimeShow_BANNER.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView_AnimeShow_BANNER!=null){ adView_AnimeShow_BANNER.resume(); }
        // The first resume after onCreate counts as 1. Example: resumes 1 and 2 only count; on 3
        // the interstitial shows if it is loaded, and the count drops to 0 even when nothing was
        // shown.
        countToShowInterestialAD=countToShowInterestialAD+1;
        if(countToShowInterestialAD==3) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            countToShowInterestialAD=0;
        }

    }

    @Override
    protected void onDestroy() {
        if (adView_AnimeShow_BANNER!=null){
            adView_AnimeShow_BANNER.destroy();
        }
        viewPagerShow=null;
        adapterAnimeShow=null;
        // context becomes null here; loadAnimeShow and the toast in the clear action both check it
        // before use.
        context=null;
        super.onDestroy();
    }
}
