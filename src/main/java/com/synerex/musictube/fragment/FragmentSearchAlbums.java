/*
 * Shows album search results for the Albums tab in a list. A receiver registered in onCreate
 * listens for the "MAINALBUMS" broadcast that the search screen sends with the query in its
 * "action" extra. Each query is URL-encoded and sent as a Volley GET with the stored search type
 * and the saved country. The JSON "List" is parsed into Album objects that the adapter shows.
 * Tapping a row replaces the "rl_fragment" container with a details fragment built from that
 * album's fields.
 */
package com.synerex.musictube.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.synerex.musictube.R;
import com.synerex.musictube.adapter.AlbumAdapter;
import com.synerex.musictube.object.Album;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.sharedpreference.TypeSearchSharePreFerence;
import com.synerex.musictube.utils.CustomRequest;
import com.synerex.musictube.utils.RecyclerItemClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchAlbums extends Fragment {
    private RecyclerView rvSearchAlbums;
    /**
     * The list searchAlbums last created for this instance: each response fills only the list made
     * for its own query.
     */
    private List<Album> listAlbums;
    private String edtTextSearch;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the fragment, not just its view.
     */
    public BroadcastReceiver broadcastReceiver;
    private AlbumAdapter albumAdapter;
    private Album album;
    private Country country;
    private ProgressBar mProgress;
    /**
     * Holds the last "TYPE_SEARCH_SINGER" value read, which is 10 when none was ever stored.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_albums, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBroadcastReceiver();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // May be null; searchAlbums then sends country and genre ids of 1.
        country = ShareObjectCountry.getObjectCountry(getActivity());
        rvSearchAlbums = (RecyclerView) view.findViewById(R.id.rv_search_albums);
        rvSearchAlbums.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProgress = (ProgressBar) view.findViewById(R.id.mProgress);
        // Hidden until a search starts and shows it.
        mProgress.setVisibility(View.GONE);
        rvSearchAlbums.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes listAlbums, the list the current adapter wraps.
                Album album = listAlbums.get(position);
                replaceFragment(new FragmentSearchAlbumsDetails().newInstance(album.getImageAlbum(), album.getIdAlbum(), album.getNameAlbum(), album.getArtistAlbum(), album.getGenreAlbum()));
            }
        }));
    }

    public void getBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The query text travels in the extra named "action".
                edtTextSearch = intent.getStringExtra("action");
                TypeSearchSharePreFerence.setStringValue(getActivity(), "a", edtTextSearch);
                setDataRecyclerView(edtTextSearch);
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.intent.action.MAINALBUMS");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    public void setDataRecyclerView(final String edtTextSearch) {
        String query = null;
        // The search screen stores 1 for the Videos and Albums tabs and 2 for Artists; if nothing
        // was stored, 10 is used.
        type = TypeSearchSharePreFerence.getIntValue(getActivity(), "TYPE_SEARCH_SINGER", 10);
        try {
            // Spaces become '+' and other non-ASCII bytes become percent escapes, so "my song" is
            // sent as "my+song".
            query = URLEncoder.encode(edtTextSearch, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters. searchAlbums replaces listAlbums with a new empty list, and the adapter
        // built next wraps that same list. The later notifyDataSetChanged then shows the items the
        // response adds.
        searchAlbums(getActivity(), type, country, 0, 100, query);
        albumAdapter = new AlbumAdapter(getActivity(), listAlbums);
        rvSearchAlbums.setAdapter(albumAdapter);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the superclass call; any exception is ignored.
        try {
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * The new fragment replaces whatever is in "rl_fragment" with the given enter and exit
     * animations; it is not added to the back stack.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.rl_fragment, fragment);
        ft.commit();
    }

    /**
     * start is the result offset, lengthSize the page size, and temp the already-encoded query
     * placed straight into the URL.
     */
    public void searchAlbums(final Activity mActivity, int type, Country country, int start, int lengthSize, String temp) {
        String searchAlbumUrl = null;
        if (country != null) {
            // lengthSize is sent as "lenght". For example, type 1 with start 0 and length 100
            // gives "...&start=0&lenght=100&temp=<query>".
            searchAlbumUrl = "http://api.songs.example/music_tube/API/1.0/get_suggests.php?type=" + type + "&countryId=" + country.getIdCountry() + "&genreId=" + country.getGenreIdCountry() + "&start=" + start + "&lenght=" + lengthSize + "&temp=" + temp;
        } else {
            searchAlbumUrl = "http://api.songs.example/music_tube/API/1.0/get_suggests.php?type=" + type + "&countryId=1&genreId=1&start=" + start + "&lenght=" + lengthSize + "&temp=" + temp;
        }
        final List<Album> albums = new ArrayList<>();
        listAlbums = albums;
        listAlbums.clear();
        mProgress.setVisibility(View.VISIBLE);
        // Each search gets its own queue, and both listeners stop it after the single reply.
        final RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        CustomRequest jsObjRequest = new CustomRequest(Method.GET, searchAlbumUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                try {
                    // Each entry must have all seven keys. A missing key throws JSONException,
                    // which is only logged, so the progress bar and adapter notification after the
                    // loop are skipped.
                    JSONArray list = response.getJSONArray("List");
                    // Reset so that an empty "List" leaves album null for the save below.
                    album = null;
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject objectAlbums = list.getJSONObject(i);
                        int albumId = objectAlbums.getInt("albumId");
                        String nameAlbum = objectAlbums.getString("title");
                        String artistAlbum = objectAlbums.getString("artist");
                        String imageAlbum = objectAlbums.getString("image");
                        String genreAlbum = objectAlbums.getString("genre");
                        String artistId = objectAlbums.getString("artistId");
                        String totalSongs = objectAlbums.getString("totalSongs");
                        album = new Album(albumId, nameAlbum, artistAlbum, imageAlbum, genreAlbum, artistId, totalSongs);
                        albums.add(album);
                    }
                    mProgress.setVisibility(View.GONE);
                    // The adapter created after searchAlbums returned wraps the same list, so this
                    // shows the parsed rows.
                    albumAdapter.notifyDataSetChanged();

                    // Saves only the last album parsed. If "List" is empty, null is saved, which
                    // reads back as no album saved.
                    ShareObjectCountry.saveObjectSearchAlbums(mActivity, album);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // On error the progress bar is hidden and the list stays empty.
                mProgress.setVisibility(View.GONE);
            }
        });
        // Caching is off, so repeating a query always goes to the network.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }
}
