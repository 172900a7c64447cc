/*
 * Supplies the two pages of one show's screen: position 0 gets a new TabAnimeInfo and position 1 a
 * new TabAnimeEpisodes. The page count comes from the constructor.
 */
package com.garvezo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvezo.fragments.TabAnimeEpisodes;
import com.garvezo.fragments.TabAnimeInfo;

public class PagerAdapterAnimeShow extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapterAnimeShow(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                TabAnimeInfo tab1 = new TabAnimeInfo();
                return tab1;
            case 1:
                TabAnimeEpisodes tab2 = new TabAnimeEpisodes();
                return tab2;
            // Positions past 1 return null, so the count passed in should not go above 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
