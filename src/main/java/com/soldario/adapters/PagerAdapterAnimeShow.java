/*
 * Supplies the pages of an anime-show pager. Page 0 is a TabAnimeInfo fragment and page 1 is a
 * TabAnimeEpisodes fragment, and the caller sets the page count.
 */
package com.soldario.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soldario.fragments.TabAnimeEpisodes;
import com.soldario.fragments.TabAnimeInfo;

public class PagerAdapterAnimeShow extends FragmentStatePagerAdapter {
     int mNumOfTabs;

     public PagerAdapterAnimeShow(FragmentManager fm, int NumOfTabs) {
          super(fm);
          this.mNumOfTabs = NumOfTabs;
     }

     @Override
     public Fragment getItem(int position) {

          // Each call builds a new fragment, so this adapter holds no page state. Any position
          // other than 0 or 1 returns null.
          switch (position) {
               case 0:
                    TabAnimeInfo tab1 = new TabAnimeInfo();
                    return tab1;
               case 1:
                    TabAnimeEpisodes tab2 = new TabAnimeEpisodes();
                    return tab2;
               default:
                    return null;
          }
     }

     @Override
     public int getCount() {
          return mNumOfTabs;
     }
}
