/*
 * Shows the artist list, parsed once from the stored artist text when the view is built. A tap
 * leaves three things behind for the details screen: the saved Artist, and the song and album
 * fetches started by the artist's id, which FragmentArtistDetails' pages read later.
 */
package com.synerex.musictube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerex.musictube.R;
import com.synerex.musictube.adapter.ArtistsAdapter;
import com.synerex.musictube.object.Artist;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.utils.ReadWriteData;
import com.synerex.musictube.utils.RecyclerItemClickListener;

import java.util.List;

/**
 * Top's Artists page, built from the stored artist list. Tapping an artist saves it, starts the
 * fetch of its songs and albums and opens its details.
 */
public class FragmentArlists extends Fragment {
    private RecyclerView recyclerView;
    private ArtistsAdapter artistsAdapter;
    private List<Artist> listArtists;

    /**
     * The framework recreates fragments through this empty public constructor.
     */
    public FragmentArlists() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arlists, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_arlists);
        final ReadWriteData readWriteData = new ReadWriteData();
        // Read synchronously at view creation; artists stored later only show when the view is
        // built again.
        listArtists = readWriteData.parseDataArtist(readWriteData.readArtistData());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        artistsAdapter = new ArtistsAdapter(getActivity(), listArtists);
        recyclerView.setAdapter(artistsAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Artist artist = listArtists.get(position);
                // Saved so FragmentArtistDetails can recover the image when it is rebuilt without
                // one.
                ShareObjectCountry.saveObjectArtist(getActivity(), artist);
                // The artist's pages read these after their own delay.
                int artistId = Integer.parseInt(artist.getArtistId());
                readWriteData.getNewVideoInArlists(getActivity(), artistId, 1, 100);
                readWriteData.getNewAlbumInArlists(getActivity(), artistId, 1, 100);
                // Opened right after the fetch calls, with no wait of its own.
                replaceFragment(new FragmentArtistDetails().newInstance(artist.getTotalSongs(), artist.getTotalAlbums(), artist.getArtistId(), artist.getNameArtist(), artist.getArtistImage()));
            }
        }));
        return view;
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        // Replaces R.id.rl_fragment with the enter and exit animations, without adding to the back
        // stack.
        ft.replace(R.id.rl_fragment, fragment);
        ft.commit();
    }
}
