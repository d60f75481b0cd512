/*
 * Shows one artist: onCreate copies the header values from the arguments, onViewCreated fills the
 * header and builds the two-tab pager, and BACK rebuilds Top on its Artists page. Which page the
 * pager opens on is decided before the instance exists, through the static handler and pageToOpen,
 * so a screen returning here can ask for the Albums page. The artist's image falls back to the
 * saved Artist when the arguments carry none.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.musictube.R;
import com.synerex.musictube.adapter.ArlistDetailAdapter;
import com.synerex.musictube.object.Artist;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.views.tabs.SlidingTabLayout;

/**
 * One artist: a header with image, name and totals, and a Videos / Albums pager over the songs
 * and albums fetched when the artist was tapped.
 */
public class FragmentArtistDetails extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static String TOTAL_SONGS = "TOTAL_SONGS";
    public static String TOTAL_ALBUMS = "TOTAL_ALBUMS";
    public static String NAME_ARTIST = "NAME_ARTIST";
    public static String ARTIST_IMAGE = "ARTIST_IMAGE";

    /**
     * Both go to the pager adapter; the two titles match Numboftabs = 2.
     */
    private CharSequence Titles[] = {"Videos", "Albums"};
    private int Numboftabs = 2;
    private ViewPager pager;
    private SlidingTabLayout tabs;
    private ArlistDetailAdapter adapter;
    private String totalSongs, totalAlbums, nameArtist, artistImage;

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
            // Any message other than 1 is ignored.
            switch (msg.what) {
                case 1:
                    // The message and the fragment commit both run through the main looper; when
                    // the message is sent first, it is handled before the new view is created.
                    pageToOpen = 1;
                    break;
            }
        }
    };

    /**
     * Arguments follow the order of Artist's 5-argument constructor; the artist's pages were
     * fetched by id when it was tapped, so the id itself is not kept.
     */
    public FragmentArtistDetails newInstance(String totalSongs, String totalAlbums, String artistId, String nameArtist, String artistImage) {
        // Builds a new fragment, as in FragmentAlbums; callers use the returned instance.
        FragmentArtistDetails fragmentArtistDetails = new FragmentArtistDetails();
        Bundle bundle = new Bundle();
        bundle.putString(TOTAL_SONGS, totalSongs);
        bundle.putString(TOTAL_ALBUMS, totalAlbums);
        bundle.putString(NAME_ARTIST, nameArtist);
        bundle.putString(ARTIST_IMAGE, artistImage);
        fragmentArtistDetails.setArguments(bundle);
        return fragmentArtistDetails;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; without them getArguments() is null and this
        // throws.
        totalSongs = getArguments().getString(TOTAL_SONGS);
        totalAlbums = getArguments().getString(TOTAL_ALBUMS);
        nameArtist = getArguments().getString(NAME_ARTIST);
        artistImage = getArguments().getString(ARTIST_IMAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_details, container, false);
        // Focus on the root view lets its key listener receive BACK.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // BACK returns to Top's Artists page.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Message 2 goes to FragmentTop before it is rebuilt, as FragmentAlbums does
                    // in its artist mode.
                    FragmentTop.handler.sendEmptyMessage(2);
                    replaceFragment(new FragmentTop());
                    result = true;
                }
                return result;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView imgArtist = (ImageView) view.findViewById(R.id.img_artist_details);
        TextView tvNameArtist = (TextView) view.findViewById(R.id.tv_name_artist_details);
        TextView tvTotal = (TextView) view.findViewById(R.id.tv_total_artist_details);

        // Album details come back with "" for the id and the image: the saved artist's image is
        // shown then.
        if (artistImage == null || artistImage.isEmpty()) {
            Artist artist = ShareObjectCountry.getObjectArtist(getActivity());
            if (artist != null) {
                artistImage = artist.getArtistImage();
            }
        }
        tvNameArtist.setText(nameArtist);
        // With totals "12" and "3" the line reads "12 songs · 3 albums"; a missing total prints as
        // "null".
        tvTotal.setText(totalSongs + " songs · " + totalAlbums + " albums");
        // Without an image Glide is not called, so the ImageView keeps whatever the layout gives
        // it.
        if (artistImage != null && !artistImage.isEmpty()) {
            // Loads a 0.6-size thumbnail first, shows img_preload while loading and cross-fades to
            // the center-cropped result.
            Glide.with(getActivity())
                    .load(artistImage)
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(imgArtist);
        }

        // The pages replace R.id.rl_fragment through their own FragmentManager, which the
        // activity's manager can resolve (a child manager only sees this fragment's views).
        adapter = new ArlistDetailAdapter(getActivity().getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) view.findViewById(R.id.pager_artist);
        tabs = (SlidingTabLayout) view.findViewById(R.id.tabs_artist);
        pager.setAdapter(adapter);
        // pageToOpen is read and reset at once, so only the first instance after message 1 opens
        // on Albums and every later one opens on Videos.
        pager.setCurrentItem(pageToOpen);
        pageToOpen = 0;
        // Each tab gets an equal share of the strip's width.
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // One colour for every tab; getResources needs the fragment to be attached when
                // the strip asks.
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
        ft.replace(R.id.rl_fragment, fragment);
        ft.commit();
    }
}
