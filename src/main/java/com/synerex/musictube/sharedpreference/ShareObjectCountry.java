/*
 * Keeps the latest single object of five kinds, each as Gson JSON text in its own private
 * preferences file under one fixed key. A save overwrites the previous object and queues the write
 * with apply(), so it returns nothing and does not wait for the disk. A get reads the text, using
 * "" when nothing was saved, and has Gson rebuild the object. Gson gives null for that empty text,
 * so a get before any save returns null. Unlike the string-key helper classes, nothing here checks
 * the context, and a null one throws NullPointerException.
 */
package com.synerex.musictube.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.synerex.musictube.object.Album;
import com.synerex.musictube.object.Artist;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Genre;
import com.synerex.musictube.object.Videos;

public class ShareObjectCountry {

    /**
     * Each kind uses a file name and a key inside that file; the pairs below follow the same
     * pattern.
     */
    public static final String PREFS_NAME = "COUNTRY";
    public static final String ITEM_COUNTRY = "COUNTRY_Items";

    public static final String NAME_ARTIST = "ARTIST";
    public static final String ITEM_ARTIST = "ARTIST_Items";

    public static final String NAME_GENRE = "GENRE";
    public static final String ITEM_GENRE = "GENRE_Items";

    public static final String NAME_VIDEOS = "VIDEOS";
    public static final String ITEM_VIDEOS = "VIDEOS_Items";

    public static final String NAME_SEARCH_ALBUMS = "SEARCH_ALBUMS";
    public static final String ITEM_SEARCH_ALBUMS = "SEARCH_ALBUMS_Items";

    /**
     * A null country is written as the JSON text "null", which reads back as null.
     */
    public static void saveObjectCountry(Context context, Country country) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A fresh Gson is built on every call; it holds no state between saves and reads.
        Gson gson = new Gson();
        String json = gson.toJson(country);
        editor.putString(ITEM_COUNTRY, json);
        // apply() updates the in-memory copy at once, so an immediate getObjectCountry sees the
        // new value even before the disk write finishes.
        editor.apply();
    }

    public static Country getObjectCountry(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The default "" covers a file or key that has never been written.
        String json = settings.getString(ITEM_COUNTRY, "");
        // fromJson returns null for the empty default. Text that is not valid JSON for Country
        // throws a Gson JsonSyntaxException rather than returning null.
        return gson.fromJson(json, Country.class);
    }

    /**
     * Same steps as saveObjectCountry, in the ARTIST file.
     */
    public static void saveObjectArtist(Context context, Artist artist) {
        SharedPreferences settings = context.getSharedPreferences(NAME_ARTIST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(artist);
        editor.putString(ITEM_ARTIST, json);
        editor.apply();
    }

    /**
     * Returns null before any saveObjectArtist call, as with getObjectCountry.
     */
    public static Artist getObjectArtist(Context context) {
        SharedPreferences settings = context.getSharedPreferences(NAME_ARTIST, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString(ITEM_ARTIST, "");
        return gson.fromJson(json, Artist.class);
    }

    /**
     * Returns null if no genre was saved yet.
     */
    public static Genre getObjectGenre(Context context) {
        SharedPreferences settings = context.getSharedPreferences(NAME_GENRE,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString(ITEM_GENRE, "");
        return gson.fromJson(json, Genre.class);
    }

    /**
     * Replaces any earlier genre; apply() gives no success result.
     */
    public static void saveObjectGenre(Context context, Genre genre) {
        SharedPreferences settings = context.getSharedPreferences(NAME_GENRE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(genre);
        editor.putString(ITEM_GENRE, json);
        editor.apply();
    }

    /**
     * Returns null until saveObjectVideos has run once.
     */
    public static Videos getObjectVideos(Context context) {
        SharedPreferences settings = context.getSharedPreferences(NAME_VIDEOS,
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString(ITEM_VIDEOS, "");
        return gson.fromJson(json, Videos.class);
    }

    /**
     * The whole Videos object is written as one JSON string, so its size decides how much text is
     * stored.
     */
    public static void saveObjectVideos(Context context, Videos videos) {
        SharedPreferences settings = context.getSharedPreferences(NAME_VIDEOS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(videos);
        editor.putString(ITEM_VIDEOS, json);
        editor.apply();
    }

    /**
     * The search album shares no file with the other kinds, so saving it leaves them untouched.
     */
    public static void saveObjectSearchAlbums(Context context, Album album) {
        SharedPreferences settings = context.getSharedPreferences(NAME_SEARCH_ALBUMS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(album);
        editor.putString(ITEM_SEARCH_ALBUMS, json);
        editor.apply();
    }

    /**
     * Returns null before the first saveObjectSearchAlbums call.
     */
    public static Album getObjectSearchAlbums(Context context) {
        SharedPreferences settings = context.getSharedPreferences(NAME_SEARCH_ALBUMS, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString(ITEM_SEARCH_ALBUMS, "");
        return gson.fromJson(json, Album.class);
    }
}
