/*
 * Shows one genre: the arguments give the header, onCreate saves them as a Genre for later
 * returns, and onViewCreated reads the genre's video and album text from DataTemp and hands it to
 * a two-tab pager. As in FragmentArtistDetails, the static handler and pageToOpen let a returning
 * screen ask for the Albums page before the instance is created. BACK always rebuilds
 * FragmentGernes.
 */
package com.synerex.musictube.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.musictube.R;
import com.synerex.musictube.adapter.GerneDetailAdapter;
import com.synerex.musictube.object.Genre;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.utils.DataTemp;
import com.synerex.musictube.views.tabs.SlidingTabLayout;

/**
 * One genre: a header with its name and totals, and a Videos / Albums pager over the genre's
 * songs and albums fetched by FragmentGernes.
 */
public class FragmentGerneDetails extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static String NAME_GENRE = "NAME_GENRE";
    public static String TOTAL_SONG = "TOTAL_SONG";
    public static String TOTAL_ALBUM = "TOTAL_ALBUM";

    private CharSequence Titles[] = {"Videos", "Albums"};
    private int Numboftabs = 2;
    private ViewPager pager;
    private SlidingTabLayout tabs;
    private GerneDetailAdapter adapter;
    private String nameGenre, totalSong, totalAlbum;

    /**
     * Page the next instance opens on (1 = Albums); set by message 1, consumed in onViewCreated.
     */
    private static int pageToOpen = 0;

    /**
     * Main-looper handler, ready from class load. Message 1, sent right before a new instance is
     * shown, makes it open on the Albums page.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Any message other than 1 is ignored.
                case 1:
                    pageToOpen = 1;
                    // Handled on the main looper ahead of a fragment commit queued after it, so
                    // the new view sees the value.
                    break;
            }
        }
    };

    /**
     * Returns a new fragment; the receiver is only used to call it.
     */
    public FragmentGerneDetails newInstance(String nameGenre, String totalSong, String totalAlbum) {
        FragmentGerneDetails fragmentGerneDetails = new FragmentGerneDetails();
        Bundle bundle = new Bundle();
        bundle.putString(NAME_GENRE, nameGenre);
        bundle.putString(TOTAL_SONG, totalSong);
        bundle.putString(TOTAL_ALBUM, totalAlbum);
        fragmentGerneDetails.setArguments(bundle);
        return fragmentGerneDetails;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameGenre = getArguments().getString(NAME_GENRE);
        totalSong = getArguments().getString(TOTAL_SONG);
        totalAlbum = getArguments().getString(TOTAL_ALBUM);
        // Album details rebuild this screen from the saved genre when it goes back.
        ShareObjectCountry.saveObjectGenre(getActivity(), new Genre(nameGenre, totalSong, totalAlbum));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gerne_details, container, false);
        // Focus on the root view lets its key listener receive BACK.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // No message is sent first, unlike the returns to FragmentTop.
                    replaceFragment(new FragmentGernes());
                    result = true;
                }
                return result;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView tvNameGenre = (TextView) view.findViewById(R.id.tv_name_genre_details);
        TextView tvTotal = (TextView) view.findViewById(R.id.tv_total_genre_details);
        tvNameGenre.setText(nameGenre);
        // With "40" and "5" this reads "40 songs · 5 albums".
        tvTotal.setText(totalSong + " songs · " + totalAlbum + " albums");

        // The pages replace R.id.rl_fragment through their own FragmentManager, which the
        // activity's manager can resolve (a child manager only sees this fragment's views).
        adapter = new GerneDetailAdapter(getActivity().getSupportFragmentManager(), Titles, Numboftabs,
                new DataTemp().readVideoData(), new DataTemp().readAlbumData());
        pager = (ViewPager) view.findViewById(R.id.pager_genre);
        tabs = (SlidingTabLayout) view.findViewById(R.id.tabs_genre);
        pager.setAdapter(adapter);
        // Read and reset together, so only the first instance after message 1 opens on Albums.
        pager.setCurrentItem(pageToOpen);
        pageToOpen = 0;
        // Each tab gets an equal share of the strip's width.
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorTextTabFocused);
            }
        });
        // Linked last, once the pager has its adapter and page.
        tabs.setViewPager(pager);
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        // Replaces the container without the back stack; BACK is routed by the key listener
        // instead.
        ft.replace(R.id.rl_fragment, fragment);
        ft.commit();
    }
}
