/*
 * Shows a list of albums whose source depends on CHECK: mode 0 parses the DATA text at once, while
 * modes 1 and 2 show a spinner and, after a fixed delay, read the album text that an earlier fetch
 * should have stored, falling back to DATA. The same mode decides where BACK goes and is passed on
 * to FragmentAlbumDetails when an album is tapped. listAlbums is the shared state: each load
 * replaces it and rebuilds the adapter, and the touch listener indexes it.
 */
package com.synerex.musictube.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.synerex.musictube.R;
import com.synerex.musictube.adapter.AlbumAdapter;
import com.synerex.musictube.object.Album;
import com.synerex.musictube.utils.DataTemp;
import com.synerex.musictube.utils.ReadWriteData;
import com.synerex.musictube.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists albums. "CHECK" selects where the list comes from and where BACK goes, the same way as
 * FragmentVideos: 0 the Top tab (the "DATA" text), 1 an artist's albums, 2 a genre's albums.
 */
public class FragmentAlbums extends Fragment {
    private RecyclerView recyclerView;
    private AlbumAdapter albumAdapter;
    private List<Album> listAlbums;
    private ProgressBar progressBar;
    private String data;
    private String dataAlbum;
    /**
     * 0, 1 or 2 from CHECK; other values load DATA at once, as 0 does.
     */
    private int checkAlbum;
    private DataTemp dataTemp = new DataTemp();
    /**
     * Holds the delayed loads, so onDestroy can drop them all at once.
     */
    private Handler delayHandler = new Handler();

    /**
     * Builds a new fragment rather than configuring this one. "DATA" is the raw album data, and
     * "CHECK" selects the loading mode and where BACK goes.
     */
    public FragmentAlbums newInstance(String data, int check) {
        FragmentAlbums fragmentAlbums = new FragmentAlbums();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", data);
        bundle.putInt("CHECK", check);
        fragmentAlbums.setArguments(bundle);
        return fragmentAlbums;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come only from newInstance; a FragmentAlbums created without them fails here.
        data = getArguments().getString("DATA");
        checkAlbum = getArguments().getInt("CHECK");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, parent, false);
        progressBar = (ProgressBar) view.findViewById(R.id.process_albums);
        // The root view must hold focus for the key listener below to receive BACK.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Same routing as FragmentVideos: mode 0 hands BACK to the activity, mode 1
                // returns to FragmentTop and mode 2 returns to FragmentGernes.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (checkAlbum == 0) {
                        getActivity().onBackPressed();
                    } else if (checkAlbum == 1) {
                        // Sends the same message 2 that FragmentArtistDetails sends before it
                        // returns to FragmentTop.
                        FragmentTop.handler.sendEmptyMessage(2);
                        replaceFragment(new FragmentTop());
                    } else if (checkAlbum == 2) {
                        replaceFragment(new FragmentGernes());
                    }
                    // Consumed for every CHECK value, so an unknown mode makes BACK do nothing.
                    result = true;
                }
                return result;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Starts empty and is replaced, never added to, by whichever load runs.
        listAlbums = new ArrayList<>();
        final ReadWriteData readWriteData = new ReadWriteData();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_albums);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (checkAlbum == 1) {
            progressBar.setVisibility(View.VISIBLE);
            // The artist's albums are fetched when the artist is tapped, so they are read after
            // a delay, falling back to "DATA" while nothing is stored.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataAlbum = readWriteData.readAlbumInArlists();
                    if (dataAlbum.equalsIgnoreCase("")) {
                        dataAlbum = data;
                    }
                    listAlbums = readWriteData.parseDataAlbum(dataAlbum);
                    setRecyclerView();
                    // The spinner hides only after the delayed load has parsed and bound the list.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 2000);
        } else if (checkAlbum == 2) {
            // Genre albums come from DataTemp instead, read after 1500 ms with the same fallback
            // to DATA.
            progressBar.setVisibility(View.VISIBLE);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataAlbum = dataTemp.readAlbumData();
                    if (dataAlbum.equalsIgnoreCase("")) {
                        dataAlbum = data;
                    }
                    listAlbums = readWriteData.parseDataAlbum(dataAlbum);
                    setRecyclerView();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 1500);
        } else {
            // Top's list is already in DATA, so it is parsed at once with no spinner.
            progressBar.setVisibility(View.INVISIBLE);
            listAlbums = readWriteData.parseDataAlbum(data);
            setRecyclerView();
        }
        // Added once; the position indexes whatever list the adapter was last built from.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Album album = listAlbums.get(position);
                // The album details' BACK returns to the screen this list belongs to.
                replaceFragment(new FragmentAlbumDetails().newInstance(checkAlbum, album.getImageAlbum(), album.getIdAlbum(), album.getNameAlbum(), album.getArtistAlbum(), album.getGenreAlbum()));
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delayed load still pending must not run on this fragment once it is gone.
        delayHandler.removeCallbacksAndMessages(null);
    }

    public void setRecyclerView() {
        // A new adapter is built on each load instead of notifying the old one.
        albumAdapter = new AlbumAdapter(getActivity(), listAlbums);
        recyclerView.setAdapter(albumAdapter);
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        // Replaces the container without adding to the back stack, which is why each screen routes
        // BACK itself through its key listener.
        ft.replace(R.id.rl_fragment, fragment);
        // The commit is queued, and it throws IllegalStateException if called after the activity
        // has saved its state.
        ft.commit();
    }
}
