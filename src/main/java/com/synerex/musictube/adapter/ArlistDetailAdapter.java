/*
 * Feeds a tab pager with two kinds of page. Position 0 becomes a FragmentVideos and every other
 * position a FragmentAlbums, each created with data read through ReadWriteData and the value 1.
 * The titles and the tab count come from the caller.
 */
package com.synerex.musictube.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.synerex.musictube.fragment.FragmentAlbums;
import com.synerex.musictube.fragment.FragmentVideos;
import com.synerex.musictube.utils.ReadWriteData;

public class ArlistDetailAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed by position in getPageTitle, so it needs at least NumbOfTabs entries.
     */
    CharSequence Titles[];
    int NumbOfTabs;


    public ArlistDetailAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment tab1 = null;

        // A new reader is made on every call, so each page gets whatever the read returns at the
        // moment the page is created.
        ReadWriteData readWriteData = new ReadWriteData();

        //add fragment
        if (position == 0) {
            String data = readWriteData.readVideoInArlists();
            int check = 1;
            tab1 = new FragmentVideos().newInstance(data, check);
        } else {
            String data = readWriteData.readAlbumInArlists();
            int check = 1;
            tab1 = new FragmentAlbums().newInstance(data, check);
        }
        return tab1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
