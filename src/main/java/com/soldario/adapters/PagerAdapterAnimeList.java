/*
 * Supplies the pages of an anime-list pager. Page 0 is a TabChoosedAnime fragment and page 1 is a
 * TabAllListAnime fragment, and the caller sets the page count.
 */
package com.soldario.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soldario.fragments.TabAllListAnime;
import com.soldario.fragments.TabChoosedAnime;

public class PagerAdapterAnimeList extends FragmentStatePagerAdapter {
     int mNumOfTabs;

     public PagerAdapterAnimeList(FragmentManager fm, int NumOfTabs) {
          super(fm);
          this.mNumOfTabs = NumOfTabs;
     }

     @Override
     public Fragment getItem(int position) {
          // A new fragment is made whenever the pager asks for a page. Positions other than 0 and
          // 1 return null, so a count above 2 leaves pages without a fragment.
          switch (position) {
               case 0:
                    TabChoosedAnime tab1 = new TabChoosedAnime();
                    return tab1;
               case 1:
                    TabAllListAnime tab2 = new TabAllListAnime();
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
