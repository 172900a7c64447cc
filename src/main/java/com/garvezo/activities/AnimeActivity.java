/*
 * Main screen with a toolbar, two tabs bound to a ViewPager, a banner ad and a share/options menu.
 * onCreate runs a fixed sequence: a wifi signal warning, analytics setup, tab and ad setup, then
 * the post-update message, which also loads the stored AppWork settings and may replace the rating
 * URL, and finally the rating prompt. That one URL is used by the share intent, rateApp and
 * goRateApp. Back presses are counted so that only every second press opens an exit confirmation
 * dialog, and the banner is paused, resumed and destroyed with the activity lifecycle.
 */
package com.garvezo.activities;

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

import com.garvezo.R;
import com.garvezo.adapters.PagerAdapterAnimeList;
import com.garvezo.dialogs.RateAppDialog;
import com.garvezo.dialogs.WarningCustomMessageDialog;
import com.garvezo.global.GlobalAppData;
import com.garvezo.helpers.NetworkState;
import com.garvezo.interfaces.I_Rate_App;
import com.garvezo.models.AppWork;
import com.garvezo.utility.AppCacheClear;
import com.garvezo.utility.SPManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AnimeActivity extends AppCompatActivity implements I_Rate_App {

    // OTHER
    private Context context;
    private ViewPager viewPager;
    private PagerAdapterAnimeList adapter;
    private I_Rate_App i_rate_appInterface;
    /**
     * Default store page for rating and sharing; loadAppWorkObject overwrites it when the stored
     * AppWork carries a non-empty rating URL.
     */
    private String app_rateUrl="https://play.google.com/store/apps/details?id=com.garvezo&hl=en";


    private AdView adView_ActivityAnime_BANNER;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Back presses seen since the last exit dialog opened; it goes back to 0 each time the dialog
     * opens.
     */
    private int countBackPressed=0;
    private ShareActionProvider miShareAction;


    //
    private AppWork appWorkObject;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=AnimeActivity.this;
        // Kept so the rating dialog can call back into goRateApp on this activity.
        i_rate_appInterface=this;


        checkWifiStrength();
        initFireBaseAnyaliticCode();
        setUpTabs();
        tellUserUpdatedMessage();
        // Runs after tellUserUpdatedMessage, whose loadAppWorkObject may already have replaced
        // app_rateUrl, so a rating accepted from the dialog opens that stored URL.
        rateSystem();
    }

    private void rateSystem(){
        // Launch counter read with a default of 0; this class only reads it. The prompt appears
        // only when the value is exactly 6, so 5 or 7 shows nothing, and only while the
        // user_rate_app flag is still false.
        int user_is_using=SPManager.readInt(context, "user_opened_my_app",0);
        if(user_is_using==6){
            boolean userRated=SPManager.readBool(context, "user_rate_app", false);
            if (userRated==false){
                RateAppDialog rateAppDialog= new RateAppDialog(context, i_rate_appInterface);
                rateAppDialog.show();
            }
        }
    }

    private  void tellUserUpdatedMessage(){
        try {
            // Loads first so appWorkObject is set before its flags are read below.
            loadAppWorkObject();
            boolean appUpdated=SPManager.readBool(context, "app_is_updated",false);
            // Only after an update: the custom warning dialog takes priority over the update log
            // toast, so when both flags are true only the dialog appears.
            if(appUpdated==true){
                //CHECK FIRST IFS CUSTOM MESSAGE SHOULD BE SHOWED INSTEAD
                if(appWorkObject.isDislplayMyCustomWarningMessage()==true) {
                    //SHOW CUSTOM MESSAGE AND LEAVE
                    WarningCustomMessageDialog warningCustomMessageDialog= new WarningCustomMessageDialog(context,
                            appWorkObject.getMyCustomMessage(),
                            appWorkObject.getApp_rating_url());
                    warningCustomMessageDialog.show();
                }else if (appWorkObject.isDisplayUpdateLogMessage()==true){
                    //SHOW UPDATE LOG MESSAGE
                    Toast.makeText(context, appWorkObject.getUpdateLogMainToastMessage(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        }catch (Exception e){
            // Any failure in this method, such as a missing field in the AppWork, is reduced to a
            // short toast and a stack trace, and onCreate goes on.
            Toast.makeText(context,"ERROR HAPPENED",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void loadAppWorkObject(){
        if (context!=null){
            try {
                // Starts from a default AppWork so the field is set even when nothing is stored or
                // parsing throws before the assignment below.
                appWorkObject = new AppWork();
                String jsonAppWork=SPManager.readString(context, "app_work_model","");
                // An empty stored string means no AppWork was saved, so the default object and the
                // default rating URL stay in place.
                if(!jsonAppWork.isEmpty()){
                    appWorkObject=new Gson().fromJson(jsonAppWork, AppWork.class);

                    //WE JAVE APP WORK OBJECT - GET CUSTOM APP
                    if (!appWorkObject.getApp_rating_url().isEmpty()){
                        app_rateUrl=appWorkObject.getApp_rating_url();
                    }

                }
            }catch (JsonSyntaxException e){
                // Malformed JSON leaves the default AppWork and whatever app_rateUrl already held.
                e.printStackTrace();
            }
        }
    }

    private void checkWifiStrength(){
        try {
            String statusSignal = NetworkState.getWifySignalStatus(context);
            // Only the NONE and Poor statuses trigger the warning; any other status, or an
            // exception from the lookup, stays silent.
            if(statusSignal.equals("NONE") || statusSignal.equals("Poor")){
                Toast.makeText(context,"! Warning: wifi strength signal: "+statusSignal, Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){ e.printStackTrace(); }
    }
    private void initFireBaseAnyaliticCode(){
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setUpTabs(){
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarAnimeList);
        this.setSupportActionBar(myToolbar);

        //LOAD TABS
        TabLayout tabLayout =(TabLayout)findViewById(R.id.tab_layoutAnimeList);
        tabLayout.addTab(tabLayout.newTab().setText("Chosen Series"));
         tabLayout.addTab(tabLayout.newTab().setText("Anime list"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //LOAD VIEW PAGER
        viewPager=(ViewPager)findViewById(R.id.pagerAnimeList);
        // The adapter is given the tab count, 2 here, so its page count matches the tabs.
        adapter=new PagerAdapterAnimeList(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // With two pages, a limit of 1 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(1);

        //SETUP TABS with VIEWPAGER
        viewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Listeners in both directions keep the selected tab and the visible page in step.
        tabLayout.addOnTabSelectedListener(new
                TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Opens on the second tab, Anime list, rather than Chosen Series.
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        tab.select();
        // Ad setup runs after setContentView, since it looks up the banner view by id.
        makeAddReclam();

    }
    private void makeAddReclam(){
        try{
            String APP_ID="ca-app-pub-0000000000000000~0000000000";
            // The mobile ads SDK is initialized before the banner loads. Any failure is only
            // logged; if it happens before the banner field is assigned, the field stays null and
            // onResume calls this method again.
            MobileAds.initialize(this,APP_ID);
            this.adView_ActivityAnime_BANNER=(AdView)findViewById(R.id.adView_ActivityMain_Banner);
            AdRequest adRequest=new AdRequest.Builder().build();
            adView_ActivityAnime_BANNER.loadAd(adRequest);
        }catch (Exception e){ e.printStackTrace(); }
    }

    @Override
    public void onBackPressed(){
        // The first press does nothing and the second opens the dialog. super is never called, so
        // back never closes the activity on its own.
        countBackPressed=countBackPressed+1;
        if (countBackPressed==2){
            //SHOW EXTI APP ALERT
            final Dialog dialog=new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit_app);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so the user has to choose one of the two buttons.
            dialog.setCancelable(false);

            Button buttonNO=(Button)dialog.findViewById(R.id.button_D_ExitApp_No);
            Button buttonYES=(Button)dialog.findViewById(R.id.button_D_ExitApp_Yes);
            TextView textViewTitle=(TextView)dialog.findViewById(R.id.textView_D_ExitApp_Title);
            textViewTitle.setText("Exit app");
            buttonNO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonYES.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The banner is destroyed before finish so the ad stops at once; onDestroy
                    // also destroys it through the same null check.
                    if(adView_ActivityAnime_BANNER!=null){ adView_ActivityAnime_BANNER.destroy(); }
                    dialog.dismiss();
                    finish();
                }
            });
            // Reset before showing, so the next dialog again needs two presses whichever button is
            // chosen.
            countBackPressed=0;
            // show dialog
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Any failure while building the menu returns false, which keeps the menu from being
        // shown.
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu, menu);

            // Locate MenuItem with ShareActionProvider
            MenuItem item = menu.findItem(R.id.menu_item_share);

            // Fetch and store ShareActionProvider
            miShareAction = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

            Intent shareInt = new Intent();
            shareInt.setAction(Intent.ACTION_SEND);
            // The share text is APP_SHARE followed directly by app_rateUrl, taking the URL that is
            // in effect when the menu is built.
            shareInt.putExtra(Intent.EXTRA_TEXT, GlobalAppData.APP_SHARE + app_rateUrl);
            shareInt.setType("text/plain");
            setShareIntent(shareInt);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_update_log:
                Intent intentUpdateLog=new Intent(context, UpdateLogActivity.class);
                startActivity(intentUpdateLog);
                return true;
            case R.id.action_report:
                Intent intentReport=new Intent(context, ReportEpisodeMail.class);
                // Sends the NORMAL_REPORT extra with an empty value, where AnimeShowActivity sends
                // A_SHOW_REPORT with an anime id.
                intentReport.putExtra("NORMAL_REPORT","");
                intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentReport);
                return true;
            case R.id.action_clear_cache:
                try {
                    // Cache clearing errors are only logged, and the item still counts as handled.
                    AppCacheClear.deleteCache(context);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            default:
                // Unknown item ids are passed on to the framework.
                return super.onOptionsItemSelected(item);
        }
    }

    // Call to update the share intent
    private void setShareIntent(Intent shareIntent) {
        // When the share item has no ShareActionProvider the provider is null and the intent is
        // dropped.
        if (miShareAction != null) {
            miShareAction.setShareIntent(shareIntent);
        }
    }
    /**
     * Opens app_rateUrl without saving the user_rate_app flag, so unlike goRateApp it does not
     * stop the launch-count prompt; the MenuItem argument is unused.
     */
    public void rateApp(MenuItem item){

        String urlRate=app_rateUrl;
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(urlRate));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);

    }



    @Override
    public void onPause() {
        super.onPause();
        if(adView_ActivityAnime_BANNER!=null){ adView_ActivityAnime_BANNER.pause(); }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points context at this instance again on each resume.
        this.context=AnimeActivity.this;

        // A banner that failed to set up during onCreate gets another attempt here.
        if(adView_ActivityAnime_BANNER!=null){ adView_ActivityAnime_BANNER.resume(); }
        else{ makeAddReclam(); }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adView_ActivityAnime_BANNER!=null){ adView_ActivityAnime_BANNER.destroy(); }
    }

    @Override
    public void goRateApp() {
        // The flag is saved before leaving, so rateSystem skips the dialog on later launches.
        SPManager.saveBool(context, "user_rate_app",true);
        String urlRate=app_rateUrl;
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(urlRate));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }
}
