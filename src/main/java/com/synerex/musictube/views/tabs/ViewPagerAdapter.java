package com.synerex.musictube.views.tabs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.synerex.musictube.fragment.FragmentAlbums;
import com.synerex.musictube.fragment.FragmentArlists;
import com.synerex.musictube.fragment.FragmentVideos;
import com.synerex.musictube.utils.ReadWriteData;

/**
 * FragmentStatePagerAdapter drops off-screen fragments and keeps their saved state, so getItem can
 * run again for a position and must return a new fragment each time.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;
    private String data;
    private int check;
    private Activity activity ;
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, Activity activity) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.activity=activity;

    }

    @Override
    public Fragment getItem(int position) {
        // Stored data is read at creation time, so a recreated tab shows whatever is saved at that
        // moment.
        ReadWriteData readWriteData = new ReadWriteData();
        if (position == 0) // if the position is 0 we are returning the First tab
        {
            String data = readWriteData.readVideoData();
            FragmentVideos tab1 = new FragmentVideos();
            int check=0;
            return tab1.newInstance(data,check);

        } else if (position == 1)            // the second tab shows the albums
        {
            String data = readWriteData.readAlbumData();
            FragmentAlbums tab2 = new FragmentAlbums();
            int check=0;
            return tab2.newInstance(data,check);
        } else {
            FragmentArlists tab2 = new FragmentArlists();
            return tab2;
        }
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries; otherwise this index throws.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
