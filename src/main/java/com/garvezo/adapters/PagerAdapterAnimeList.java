/*
 * Supplies the two pages of the anime-list screen: position 0 gets a new TabChoosedAnime and
 * position 1 a new TabAllListAnime. The page count is whatever number the caller passes to the
 * constructor.
 */
package com.garvezo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvezo.fragments.TabAllListAnime;
import com.garvezo.fragments.TabChoosedAnime;

public class PagerAdapterAnimeList extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapterAnimeList(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new TabChoosedAnime();
                break;
            case 1:
                fragment = new TabAllListAnime();
                break;
            // Any position past 1 yields null, so a tab count above 2 makes the pager ask for a
            // fragment that does not exist.
            default:
                fragment = null;
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
