/*
 * Hosts the Top tab's three pages in a ViewPager under a SlidingTabLayout and chooses which page
 * to open on. Other screens post 1 or 2 to the static handler before showing a new FragmentTop;
 * the handler stores that page in checkPage. onViewCreated moves the pager to that page and resets
 * checkPage to 0, so each choice applies to one FragmentTop only.
 */
package com.synerex.musictube.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerex.musictube.R;
import com.synerex.musictube.views.tabs.SlidingTabLayout;
import com.synerex.musictube.views.tabs.ViewPagerAdapter;

/**
 * The Top tab: Videos / Albums / Artists pages under a SlidingTabLayout.
 */
public class FragmentTop extends Fragment {
    /**
     * The adapter receives both Titles and Numboftabs, so the count of titles and the page count
     * have to agree: three titles for three pages.
     */
    private CharSequence Titles[] = {"Videos", "Albums", "Artists"};
    private int Numboftabs = 3;
    private ViewPagerAdapter adapter;
    private ViewPager pager;
    private SlidingTabLayout tabs;

    /**
     * Page the next FragmentTop opens on (0 means the first page). Set by handler and reset to 0
     * once a FragmentTop has used it.
     */
    private static int checkPage = 0;

    /**
     * Main-looper handler that exists before any FragmentTop: screens send 1 (back from album
     * details: Albums page) or 2 (back from an artist's screens: Artists page) right before they
     * show a new FragmentTop.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored and leaves checkPage as it was.
            switch (msg.what) {
                case 1:
                    checkPage = 1;
                    break;
                case 2:
                    checkPage = 2;
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pages are managed by the activity's fragment manager, not by this fragment's child
        // manager.
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager(), Titles, Numboftabs, getActivity());
        pager = (ViewPager) view.findViewById(R.id.pager_top);
        tabs = (SlidingTabLayout) view.findViewById(R.id.tabs_top);
        pager.setAdapter(adapter);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the same indicator colour, whatever its position.
                return getResources().getColor(R.color.colorTextTabFocused);
            }
        });
        // The message was queued before the transaction that shows this FragmentTop, so it has
        // been handled by now.
        pager.setCurrentItem(checkPage);
        // Resetting right after use means a FragmentTop shown without a message opens on page 0.
        checkPage = 0;
        tabs.setViewPager(pager);
    }
}
