/*
 * Shows the artist picked in search as a header (name, song and album counts, image), reading it
 * from ShareObjectCountry, and then places FragmentSearchArtistDetailAlbums in the lower container
 * after storing the artist id in TypeSearchSharePreFerence. The root view takes focus so that its
 * key listener receives Back, and Back swaps the whole search area back to FragmentSearch.
 * onViewCreated needs an artist to have been saved to ShareObjectCountry before this fragment is
 * shown.
 */
package com.synerex.musictube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerex.musictube.R;
import com.synerex.musictube.object.Artist;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.sharedpreference.TypeSearchSharePreFerence;

/**
 * The artist picked in search: its header, and its albums below (FragmentSearchArtistDetailAlbums,
 * which reads the artist id stored here under ID_ARTIST).
 */
public class FragmentSearchArlistsDetails extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_arlists_details, container, false);
        // Key events go to the focused view, so the listener below only fires while this root view
        // can hold focus in touch mode and has actually taken it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the key-down half of Back is handled, so one press replaces the fragment
                // once and not again on key-up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    replaceFragment(new FragmentSearch());
                    result = true;
                }
                return result;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView imgArtist = (ImageView) view.findViewById(R.id.img_search_artist);
        TextView tvNameArtist = (TextView) view.findViewById(R.id.tv_search_artist_name);
        TextView tvTotal = (TextView) view.findViewById(R.id.tv_search_artist_total);

        Artist artist = ShareObjectCountry.getObjectArtist(getActivity());
        tvNameArtist.setText(artist.getNameArtist());
        // The totals are appended as they are stored: with 12 and 3 the text reads "12 songs · 3
        // albums".
        tvTotal.setText(artist.getTotalSongs() + " songs · " + artist.getTotalAlbums() + " albums");
        // An image is loaded only for a non-empty address; otherwise the ImageView keeps whatever
        // the layout gives it.
        if (artist.getArtistImage() != null && !artist.getArtistImage().isEmpty()) {
            Glide.with(getActivity())
                    .load(artist.getArtistImage())
                    .thumbnail(0.6f)
                    .centerCrop()
                    .placeholder(R.drawable.img_preload)
                    .crossFade()
                    .into(imgArtist);
        }

        // Stored as text: FragmentSearchArtistDetailAlbums reads it with getStringValue in its
        // onCreate, so it must be written before that fragment is added.
        TypeSearchSharePreFerence.setStringValue(getActivity(), "ID_ARTIST", artist.getArtistId());
        // The albums list is added through the activity's fragment manager into a container inside
        // this layout, while replaceFragment below goes through this fragment's
        // getFragmentManager.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_search_artist_albums, new FragmentSearchArtistDetailAlbums())
                .commit();
    }

    /**
     * Puts the given fragment in rl_fragment in place of whatever is there, with enter, exit and
     * pop animations; nothing is added to the back stack.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.rl_fragment, fragment);
        ft.commit();
    }
}
