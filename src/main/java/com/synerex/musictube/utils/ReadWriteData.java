/*
 * Builds list and genre URLs, sends each through fetch on its own Volley queue and stores each
 * successful response's raw text in a dedicated static field that every instance shares. The read
 * methods return those texts, and the parseData methods turn a text's "List" array into model
 * objects. A read made right after a getNew call returns the previous text, or the initial empty
 * one, until that response arrives; a failed request only logs and keeps the old text. Country
 * data comes from a bundled JSON resource instead of the network.
 */
package com.synerex.musictube.utils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.synerex.musictube.object.Album;
import com.synerex.musictube.object.Artist;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Genre;
import com.synerex.musictube.object.Videos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the lists of the chosen country and keeps each response text in a static field, so a
 * later read without a Context finds it. Fetches are asynchronous: callers wait before reading.
 */
public class ReadWriteData {
    private static final String HOST = "http://api.example/music_tube/API/1.0/";
    private static final String TAG = "ReadWriteData";

    private static String videoData = "";
    private static String albumData = "";
    private static String artistData = "";
    private static String genreData = "";
    private static String videoInArlists = "";
    private static String albumInArlists = "";

    /**
     * Example: listUrl(1, 0, 7, 0, 0, 0, 20) yields HOST followed by
     * get_lists.php?type=1&albumId=0&artistId=7&countryId=0&genreId=0&start=0&lenght=20.
     */
    static String listUrl(int type, int albumId, int artistId, int countryId, int genreId, int start, int length) {
        return HOST + "get_lists.php?type=" + type + "&albumId=" + albumId + "&artistId=" + artistId
                + "&countryId=" + countryId + "&genreId=" + genreId + "&start=" + start + "&lenght=" + length;
    }

    /**
     * Each call builds its own queue, stopped when its one request ends; caching is off so every
     * call reaches the server.
     */
    static void fetch(Activity activity, String url, final Response.Listener<JSONObject> listener) {
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        CustomRequest jsObjRequest = new CustomRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        // The caller's listener runs only on success; on an error it is never
                        // called, so the matching static field keeps its earlier text.
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        Log.e(TAG, "Request Error!" + error.getMessage());
                    }
                });
        jsObjRequest.setShouldCache(false);
        requestQueue.add(jsObjRequest);
    }

    public void getNewVideo(Activity activity, int type, int countryId, int genreId, int start, int length) throws JSONException {
        fetch(activity, listUrl(type, 0, 0, countryId, genreId, start, length), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                videoData = response.toString();
            }
        });
    }

    public void getNewAlbum(Activity activity, int type, int countryId, int genreId, int start, int length) throws JSONException {
        fetch(activity, listUrl(type, 0, 0, countryId, genreId, start, length), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                albumData = response.toString();
            }
        });
    }

    public void getNewArtist(Activity activity, int type, int countryId, int genreId, int start, int length) throws JSONException {
        fetch(activity, listUrl(type, 0, 0, countryId, genreId, start, length), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                artistData = response.toString();
            }
        });
    }

    public void getNewGenre(Activity activity, int start, int length, int countryId) throws JSONException {
        // Genres come from a separate endpoint that takes only the country, start and length.
        String url = HOST + "get_genres.php?countryId=" + countryId + "&start=" + start + "&lenght=" + length;
        fetch(activity, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                genreData = response.toString();
            }
        });
    }

    public void getNewVideoInArlists(Activity activity, int artistId, int start, int length) {
        // An artist's songs are requested with type 0, with country and genre set to 0 so that
        // only artistId narrows the list.
        fetch(activity, listUrl(0, 0, artistId, 0, 0, start, length), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                videoInArlists = response.toString();
            }
        });
    }

    public void getNewAlbumInArlists(Activity activity, int artistId, int start, int length) {
        // Same as the songs request, but type 1 asks for the artist's albums.
        fetch(activity, listUrl(1, 0, artistId, 0, 0, start, length), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                albumInArlists = response.toString();
            }
        });
    }

    public String readVideoData() {
        return videoData;
    }

    public String readAlbumData() {
        return albumData;
    }

    public String readArtistData() {
        return artistData;
    }

    public String readGenreData() {
        return genreData;
    }

    public String readVideoInArlists() {
        return videoInArlists;
    }

    public String readAlbumInArlists() {
        return albumInArlists;
    }

    /**
     * The country list ships with the app as a Java resource next to this class.
     */
    public String readCountryData() {
        StringBuilder builder = new StringBuilder();
        try {
            // The leading slash makes the path absolute on the classpath. If the resource is
            // missing, in is null and building the reader throws; that is caught below and the
            // method returns empty text.
            InputStream in = ReadWriteData.class.getResourceAsStream("/com/synerex/musictube/utils/countries.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            // readLine drops the line breaks, which JSON does not need between tokens.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (Exception e) {
            Log.e(TAG, "readCountryData: " + e.getMessage());
            return "";
        }
        return builder.toString();
    }

    /**
     * The "List" array of a response text; empty for "".
     */
    static JSONArray getList(String data) throws JSONException {
        // Null or empty text gives an empty array, so every parseData method returns an empty list
        // before the first response has arrived.
        if (data == null || data.isEmpty()) {
            return new JSONArray();
        }
        // Text that is not a JSON object, or that has no "List" array, throws JSONException to the
        // parser that called it.
        return new JSONObject(data).getJSONArray("List");
    }

    public List<Videos> parseDataVideo(String data) {
        List<Videos> list = new ArrayList<>();
        // One catch surrounds the whole loop: a bad entry stops parsing there, and the entries
        // already parsed are still returned.
        try {
            JSONArray array = getList(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Videos(o.getString("videoId"), o.getString("image"), o.getString("title"), o.getString("titleAlbum"),
                        o.getString("artist"), o.getString("artistId"), o.getString("genre")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseDataVideo: " + e.getMessage());
        }
        return list;
    }

    public List<Album> parseDataAlbum(String data) {
        List<Album> list = new ArrayList<>();
        try {
            JSONArray array = getList(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // albumId is read with getInt and the rest with getString; org.json's getString
                // also returns numbers as text.
                list.add(new Album(o.getInt("albumId"), o.getString("title"), o.getString("artist"), o.getString("image"),
                        o.getString("genre"), o.getString("artistId"), o.getString("totalSongs")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseDataAlbum: " + e.getMessage());
        }
        return list;
    }

    public List<Artist> parseDataArtist(String data) {
        List<Artist> list = new ArrayList<>();
        try {
            JSONArray array = getList(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // All seven values stay text, including the two totals that
                // FragmentSearchArlistsDetails shows unchanged.
                list.add(new Artist(o.getString("artistId"), o.getString("artistName"), o.getString("artistImage"),
                        o.getString("artistGenre"), o.getString("countryCode"), o.getString("totalSongs"), o.getString("totalAlbums")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseDataArtist: " + e.getMessage());
        }
        return list;
    }

    public List<Country> parseDataCountry(String data) {
        List<Country> list = new ArrayList<>();
        try {
            JSONArray array = getList(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // countryId and genreId are read with getInt, so a non-numeric value throws and
                // ends parsing at that entry.
                list.add(new Country(o.getInt("countryId"), o.getString("image"), o.getString("name"), o.getInt("genreId")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseDataCountry: " + e.getMessage());
        }
        return list;
    }

    public List<Genre> parseDataGenre(String data) {
        List<Genre> list = new ArrayList<>();
        try {
            JSONArray array = getList(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // The Genre constructor takes the two totals first, then the id, image and name.
                list.add(new Genre(o.getString("totalSongs"), o.getString("totalAlbums"), o.getString("genreId"),
                        o.getString("image"), o.getString("name")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseDataGenre: " + e.getMessage());
        }
        return list;
    }
}
