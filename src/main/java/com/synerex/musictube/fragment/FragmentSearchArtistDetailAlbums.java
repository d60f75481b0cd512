/*
 * Lists the albums of the artist whose id is stored under "ID_ARTIST" in search preferences.
 * onCreate reads that id into a static field, and onCreateView looks up the views, requests the
 * first 20 albums and then attaches a tap listener. Tapping an album replaces this fragment, with
 * animations, by an FragmentSearchArtistAlbumsDetails built from that album's fields.
 */
package com.synerex.musictube.fragment;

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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.synerex.musictube.R;
import com.synerex.musictube.adapter.AlbumsArlistSearchAdapter;
import com.synerex.musictube.object.Album;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.sharedpreference.TypeSearchSharePreFerence;
import com.synerex.musictube.utils.CustomRequest;
import com.synerex.musictube.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchArtistDetailAlbums extends Fragment {
    private RecyclerView recyclerView;
    private AlbumsArlistSearchAdapter albumAdapter;
    private List<Album> albumList;
    private ProgressBar process;
    /**
     * Static, so one value is shared by every instance and overwritten in each onCreate; it stays
     * a string until onCreateView parses it.
     */
    public static String idArtist = null;

    private Country country;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idArtist = TypeSearchSharePreFerence.getStringValue(getActivity(), "ID_ARTIST");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_artist_detail_albums, container, false);
        albumList = new ArrayList<>();
        country = ShareObjectCountry.getObjectCountry(getActivity());
        // Must run before the request, because searchArtistAlbums shows the progress bar it looks
        // up.
        setView(view);
        try {
            // parseInt throws on a null or non-numeric id; the broad catch then skips the request
            // and the list stays empty.
            searchArtistAlbums(1, Integer.parseInt(idArtist),country.getIdCountry(),country.getGenreIdCountry(), 0, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOnclickRecyclerView();
        return view;
    }
    public void setView(View v) {
        process = (ProgressBar) v.findViewById(R.id.process);
        recyclerView = (RecyclerView) v.findViewById(R.id.rcl_album);
    }
    public void setOnclickRecyclerView() {
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes albumList directly, which works because the adapter
                        // is built from that same list in the same order.
                        Album album = albumList.get(position);
                        // newInstance is called on a throwaway instance; only the fragment it
                        // returns is used.
                        replaceFragment(new FragmentSearchArtistAlbumsDetails().newInstance(album.getImageAlbum(),album.getIdAlbum(),album.getNameAlbum(),album.getArtistAlbum(),album.getGenreAlbum()));
                    }
                })
        );
    }
    /**
     * Type 1 with artistId selects the artist's albums; the reply's "List" entries need albumId,
     * title, artist, genre and image. The adapter is rebuilt after each entry, so when a
     * JSONException ends the loop, the albums parsed before it stay visible.
     */
    public void searchArtistAlbums(int type, int idArtist, int country, int genre, int start, int length) {
        process.setVisibility(View.VISIBLE);
        String url = "http://music-api.example/music_tube/API/1.0/get_lists.php?type=" + type + "&artistId=" + idArtist + "&countryId=" + country + "&genreId=" + genre + "&start=" + start + "&lenght=" + length;
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                process.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = response.getJSONArray("List");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String albumId = jsonObject.getString("albumId");
                        String title = jsonObject.getString("title");
                        String artist = jsonObject.getString("artist");
                        String genre = jsonObject.getString("genre");
                        String image = jsonObject.getString("image");
                        // albumId arrives as text and must be numeric to parse; the constructor
                        // order is id, image, title, genre, artist.
                        albumList.add(new Album(Integer.parseInt(albumId),image,title,genre ,artist));
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        albumAdapter = new AlbumsArlistSearchAdapter(getActivity(), albumList);
                        recyclerView.setAdapter(albumAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // On failure the spinner is hidden and the list stays empty, with no message
                // shown.
                process.setVisibility(View.GONE);
            }
        });
        // Caching is off, so every visit fetches the albums again.
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.rl_fragment, fragment);
        // commit() throws IllegalStateException if it runs after the activity has saved its state.
        ft.commit();
    }

}
