/*
 * Searches artists by text that arrives in a broadcast and lists the results. onCreate registers a
 * receiver for the MAINARTISTS action, and each broadcast's "action" extra is URL-encoded by
 * setDataRecyclerView and passed to searchArtists with a type read from preferences. searchArtists
 * swaps in a fresh list, shows the progress bar and queues a GET, and the reply fills that list
 * and notifies the adapter set right after the call. Tapping a result saves that artist through
 * ShareObjectCountry and replaces the screen with a new FragmentSearchArlistsDetails that has no
 * arguments.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.synerex.musictube.R;
import com.synerex.musictube.adapter.ArtistsAdapter;
import com.synerex.musictube.object.Artist;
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

public class FragmentSearchArlists extends Fragment {
    private RecyclerView rvSearchArlists;
    private ArtistsAdapter artistsAdapter;
    private List<Artist> listArtists;
    private ProgressBar mProgress;
    /**
     * Replaced in onViewCreated by the saved country, which may be null; searchArtists handles the
     * null case.
     */
    private Country country = new Country();
    /**
     * Each instance's own receiver, unregistered in that instance's onDestroy.
     */
    public BroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_arlists, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBroadcastReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        country = ShareObjectCountry.getObjectCountry(getActivity());
        rvSearchArlists = (RecyclerView) view.findViewById(R.id.rv_search_arlists);
        rvSearchArlists.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProgress = (ProgressBar) view.findViewById(R.id.mProgress);
        mProgress.setVisibility(View.GONE);
        rvSearchArlists.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes listArtists, which is the list from the latest search.
                        final Artist artist = listArtists.get(position);
                        ShareObjectCountry.saveObjectArtist(getActivity(),artist);
                        replaceFragment(new FragmentSearchArlistsDetails());
                    }

                })
        );
    }

    /**
     * Needs mProgress and rvSearchArlists, which onViewCreated sets, since searchArtists and the
     * adapter code use both.
     */
    public void setDataRecyclerView(String edtTextSearch) {
        // Falls back to type 10 when nothing is saved under TYPE_SEARCH_SINGER.
        int type = TypeSearchSharePreFerence.getIntValue(getActivity(), "TYPE_SEARCH_SINGER", 10);
        String temp = null;
        try {
            // If encoding throws, for instance on null text, temp stays null and the query carries
            // the word null.
            temp = URLEncoder.encode(edtTextSearch, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // searchArtists replaces listArtists before it returns, so the adapter built next holds
        // the list that onResponse fills. It passes artistId 1 and asks for 100 results from index
        // 0.
        searchArtists(getActivity(), type, 1, country, 0, 100, temp);
        artistsAdapter = new ArtistsAdapter(getActivity(), listArtists);
        rvSearchArlists.setAdapter(artistsAdapter);
    }

    public void getBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The search text travels in the "action" extra of the broadcast.
                String edtTextSearch = intent.getStringExtra("action");
                setDataRecyclerView(edtTextSearch);
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.intent.action.MAINARTISTS");
        // Registration goes through the activity, so the receiver lives until onDestroy
        // unregisters it.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed so that super.onDestroy still runs.
        try{
            if(broadcastReceiver!=null){
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        }catch (Exception e){

        }
        super.onDestroy();
    }

    public void searchArtists(Activity activity, int type, int artistId, Country country, int start, int length,
                               String temp) {
        String url;
        // Without a country, country and genre both default to 1.
        if (country != null) {
            url = "http://api.musicapp.example/music_tube/API/1.0/get_suggests.php" +
                    "?type=" + type + "&artistId=" + artistId + "&countryId=" + country.getIdCountry() + "&genreId=" + country.getGenreIdCountry() + "&start=" + start + "&length=" + length + "&temp=" + temp;
            Log.e("aaaa1", url);
        } else {
            url = "http://api.musicapp.example/music_tube/API/1.0/get_suggests.php" +
                    "?type=" + type + "&artistId=" + artistId + "&countryId=" + 1 + "&genreId=" + 1 + "&start=" + start + "&length=" + length + "&temp=" + temp;
        }
        // The listener captures this list, so a reply always fills the list of its own search. If
        // a newer search replaced listArtists first, an older reply fills a list that is no longer
        // shown.
        final List<Artist> artists = new ArrayList<>();
        listArtists = artists;
        mProgress.setVisibility(View.VISIBLE);
        // A new queue per search, stopped by whichever callback runs.
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        try {
                            JSONArray requestArray = response.getJSONArray("List");
                            for (int i = 0; i < requestArray.length(); i++) {
                                JSONObject jsonObject = requestArray.getJSONObject(i);
                                String artistId = jsonObject.getString("artistId");
                                String artistName = jsonObject.getString("artistName");
                                String artistImage = jsonObject.getString("artistImage");
                                String artistGenre = jsonObject.getString("artistGenre");
                                String countryCode = jsonObject.getString("countryCode");
                                String totalSongs = jsonObject.getString("totalSongs");
                                String totalAlbums = jsonObject.getString("totalAlbums");
                                artists.add(new Artist(artistId, artistName, artistImage, artistGenre, countryCode, totalSongs, totalAlbums));
                            }
                            mProgress.setVisibility(View.GONE);
                            // Replies arrive after setDataRecyclerView has set artistsAdapter, so
                            // this refreshes the adapter that is on screen at that moment.
                            artistsAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        // On a failed request the bar hides and the list stays empty.
                        mProgress.setVisibility(View.GONE);
                    }

                });
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    /**
     * Swaps the fragment in the rl_fragment container with custom enter and exit animations. A
     * plain commit throws if the activity state is already saved.
     */
    public void replaceFragment(Fragment fr) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                R.anim.pop_exit);
        ft.replace(R.id.rl_fragment, fr);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

}
