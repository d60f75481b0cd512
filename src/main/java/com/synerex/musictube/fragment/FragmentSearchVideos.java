/*
 * Runs the song search for the Videos tab. A broadcast carrying the query triggers
 * setDataRecyclerView, which URL-encodes the text, starts an asynchronous request in searchVideos
 * and binds a new adapter to the list that request will fill. When the response arrives, each
 * entry of its "List" array becomes a Videos object, the progress bar is hidden and the adapter is
 * notified. setDataRecyclerView relies on the views and country that onViewCreated sets. Tapping a
 * row hands the song, its position and the whole current list to PlayVideoMusicActivity.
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
import com.synerex.musictube.activity.PlayVideoMusicActivity;
import com.synerex.musictube.adapter.SearchVideoAdapter;
import com.synerex.musictube.data.HistoryDB;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.utils.CustomRequest;
import com.synerex.musictube.utils.RecyclerItemClickListener;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Song results for the Videos tab. The query arrives as the "action" extra of a MAINVIDEOS
 * broadcast; tapping a song records it in history and plays it.
 */
public class FragmentSearchVideos extends Fragment {
    private RecyclerView rvSearchVideos;
    /**
     * Each search replaces this list rather than clearing it, so tap positions always index the
     * results of the latest search.
     */
    private List<Videos> listVideos = new ArrayList<>();
    private SearchVideoAdapter searchVideoAdapter;
    public BroadcastReceiver broadcastReceiver;
    /**
     * May be null when no country is saved; searchVideos then uses fixed country and genre ids.
     */
    private Country country;
    private ProgressBar mProgress;
    private HistoryDB historyDB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_videos, container, false);
    }

    /**
     * The receiver is registered in onCreate and removed in onDestroy, so it keeps listening while
     * the tab is off screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBroadcastReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        country = ShareObjectCountry.getObjectCountry(getActivity());
        historyDB = new HistoryDB();
        rvSearchVideos = (RecyclerView) view.findViewById(R.id.rv_search_videos);
        rvSearchVideos.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProgress = (ProgressBar) view.findViewById(R.id.mProgress_videos);
        // Hidden until a search starts; searchVideos shows it, and the success or error callback
        // hides it again.
        mProgress.setVisibility(View.GONE);
        rvSearchVideos.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position refers to listVideos as it is now, which is the same list the adapter
                // shows, because setDataRecyclerView builds the adapter right after searchVideos
                // assigns it.
                Videos videos = listVideos.get(position);
                historyDB.addHistoryMusic(getActivity(), videos);
                ShareObjectCountry.saveObjectVideos(getActivity(), videos);
                // The whole result list is passed as a Serializable extra; the ArrayList that
                // searchVideos creates satisfies the cast.
                Intent i = new Intent(getActivity(), PlayVideoMusicActivity.class);
                i.putExtra("videoID", videos);
                i.putExtra("position", position);
                i.putExtra("listVideo", (Serializable) listVideos);
                startActivity(i);
            }
        }));
    }

    public void getBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sender puts the search text in the "action" extra.
                String edtTextSearch = intent.getStringExtra("action");
                setDataRecyclerView(edtTextSearch);
            }
        };
        // Only broadcasts whose action is exactly this string reach the receiver. It is registered
        // on the activity, so onDestroy unregisters it through the same activity.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.MAINVIDEOS");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    public void setDataRecyclerView(String edtTextSearch) {
        String query = null;
        try {
            // URLEncoder turns "hello world" into "hello+world". If encoding throws, the failure
            // is only printed and the search still runs.
            query = URLEncoder.encode(edtTextSearch, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // searchVideos replaces listVideos before the adapter is built, so the adapter wraps the
        // list the response fills.
        searchVideos(getActivity(), country, 100, query);
        searchVideoAdapter = new SearchVideoAdapter(getActivity(), listVideos);
        rvSearchVideos.setAdapter(searchVideoAdapter);
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed so that super.onDestroy always runs.
        try {
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * get_suggests type 0: the songs whose title or artist contains temp.
     */
    public void searchVideos(Activity mActivity, Country country, int lengthSize, String temp) {
        String searchVideoUrl;
        // Without a saved country, the request uses country id 1 and genre id 1.
        if (country != null) {
            searchVideoUrl = "http://api.songs.example/music_tube/API/1.0/get_suggests.php?type=0&countryId=" + country.getIdCountry() + "&genreId=" + country.getGenreIdCountry() + "&start=0&lenght=" + lengthSize + "&temp=" + temp;
        } else {
            searchVideoUrl = "http://api.songs.example/music_tube/API/1.0/get_suggests.php?type=0&countryId=1&genreId=1&start=0&lenght=" + lengthSize + "&temp=" + temp;
        }
        // Each call gets its own list, so an earlier response that arrives late only fills its own
        // old list and not the one now on screen.
        final List<Videos> list = new ArrayList<>();
        listVideos = list;
        mProgress.setVisibility(View.VISIBLE);
        // Every search builds a separate queue, and both callbacks stop it once its single request
        // has ended.
        final RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        CustomRequest jsObjRequest = new CustomRequest(Method.GET, searchVideoUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                try {
                    // A missing key throws inside the loop, and the catch only prints it: the
                    // entries parsed before it stay in the list, the progress bar stays visible
                    // and the adapter is not notified.
                    JSONArray jsonArray = response.getJSONArray("List");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String videoId = jsonObject.getString("videoId");
                        String image = jsonObject.getString("image");
                        String title = jsonObject.getString("title");
                        String titleAlbum = jsonObject.getString("titleAlbum");
                        String artist = jsonObject.getString("artist");
                        String artistId = jsonObject.getString("artistId");
                        String genre = jsonObject.getString("genre");
                        list.add(new Videos(videoId, image, title, titleAlbum, artist, artistId, genre));
                    }
                    mProgress.setVisibility(View.GONE);
                    // The response is delivered after setDataRecyclerView has returned, so
                    // searchVideoAdapter already wraps this list when it is notified here.
                    searchVideoAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                mProgress.setVisibility(View.GONE);
            }
        });
        // Caching is off, so repeating a query always reaches the server.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }
}
