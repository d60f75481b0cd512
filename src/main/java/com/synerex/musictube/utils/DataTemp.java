/*
 * Fetches a genre's song or album list through ReadWriteData and keeps each response text in
 * static fields that all instances share, so any DataTemp reads what another one fetched. The
 * fetch methods return at once; the readers return the initial empty text until the matching
 * response has arrived, and a failed request leaves the previous text in place.
 */
package com.synerex.musictube.utils;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a genre's songs and albums for the genre details screen and keeps the texts in static
 * fields, like ReadWriteData.
 */
public class DataTemp {
    private static String videoData = "";
    private static String albumData = "";
    /**
     * The last genre text fetched, songs or albums.
     */
    private static String tempData = "";

    public void getNewVideoGenre(Activity activity, int type, int countryId, int genreId, int start, int length) throws JSONException {
        // albumId and artistId are passed as 0, so the request is chosen by type, country and
        // genre, paged by start and length.
        ReadWriteData.fetch(activity, ReadWriteData.listUrl(type, 0, 0, countryId, genreId, start, length), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                videoData = response.toString();
                // tempData follows whichever of the two responses arrived last, not the call that
                // was made last.
                tempData = videoData;
            }
        });
    }

    public void getNewAlbumGenre(Activity activity, int type, int countryId, int genreId, int start, int length) throws JSONException {
        ReadWriteData.fetch(activity, ReadWriteData.listUrl(type, 0, 0, countryId, genreId, start, length), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                albumData = response.toString();
                tempData = albumData;
            }
        });
    }

    public String readVideoData() {
        return videoData;
    }

    public String readAlbumData() {
        return albumData;
    }

    public String readTempData() {
        return tempData;
    }
}
