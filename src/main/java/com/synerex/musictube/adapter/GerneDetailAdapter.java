/*
 * Serves a tab pager with two kinds of page. Position 0 is a FragmentVideos built from dataVideo,
 * and any other position a FragmentAlbums built from dataAlbum, both with the value 2. Unlike the
 * artist pager, the data strings come from the caller instead of being read when a page is made.
 */
package com.synerex.musictube.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.synerex.musictube.fragment.FragmentAlbums;
import com.synerex.musictube.fragment.FragmentVideos;

public class GerneDetailAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;
    /**
     * Stored once and handed unchanged to every page created, so a recreated page gets the same
     * data.
     */
    private String dataVideo, dataAlbum;

    public GerneDetailAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, String dataVideo, String dataAlbum) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.dataVideo = dataVideo;
        this.dataAlbum = dataAlbum;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment tab1 = null;

        //add fragment
        if (position == 0) {
            int check = 2;
            tab1 = new FragmentVideos().newInstance(dataVideo, check);
        } else {
            int check = 2;
            tab1 = new FragmentAlbums().newInstance(dataAlbum, check);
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
