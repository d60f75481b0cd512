package com.synerex.musictube.views.tabs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.synerex.musictube.fragment.FragmentSearchAlbums;
import com.synerex.musictube.fragment.FragmentSearchArlists;
import com.synerex.musictube.fragment.FragmentSearchVideos;

/**
 * Tab order is videos, albums, artists, and the Titles passed in must follow the same order.
 * Fragments are recreated whenever the pager needs them again.
 */
public class ViewPagerAdapterSearch extends FragmentStatePagerAdapter {
    private CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapterSearch is created
    private int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapterSearch is created
    private Activity activity;

    public ViewPagerAdapterSearch(Activity activity, FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragmentSearchVideos();
                break;
            case 1:
                fragment = new FragmentSearchAlbums();
                break;
            case 2:
                fragment = new FragmentSearchArlists();
                break;
            // Positions past 2 return null, which the pager cannot show, so the tab count passed
            // in must be 3 or less.
            default:
                break;
        }
        return fragment;
    }

    //     This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries, or this lookup throws.
        return Titles[position];
    }

    //     This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    /**
     * Only delegates: the superclass saves the fragment's state before removing it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
