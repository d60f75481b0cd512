/*
 * Stores playlists in a private SharedPreferences file: the list of playlists as one Gson array
 * under PLAYLIST, and each playlist's songs as another array under SONGS followed by the playlist
 * name. Every change reads the whole list, edits it in memory and writes it back with commit,
 * which saves before returning. The playlist name is the only link between a playlist and its
 * songs, so a rename has to move the songs as well.
 */
package com.synerex.musictube.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.synerex.musictube.object.Playlist;
import com.synerex.musictube.object.Videos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Playlists are kept as one JSON array string, and each playlist's songs as another JSON array
 * string under a key made from the playlist name. Every change rereads and rewrites the list.
 */
public class SharedpreferencePlaylist {
    public static final String PREFS_NAME = "PlaylistDB";
    public static final String PLAYLIST = "PlaylistDB_Items";
    /**
     * Example: the songs of a playlist named "Rock" are stored under "PlaylistDB_Songs_Rock", so
     * two playlists with the same name share one song list.
     */
    public static final String SONGS = "PlaylistDB_Songs_";

    private static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void savePlaylistItems(Context context, List<Playlist> listPlaylist) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putString(PLAYLIST, new Gson().toJson(listPlaylist));
        editor.commit();
    }

    /**
     * Never null: an empty list before the first save.
     */
    public static List<Playlist> getPlaylistItems(Context context) {
        String json = getSettings(context).getString(PLAYLIST, null);
        if (json == null) {
            return new ArrayList<Playlist>();
        }
        Playlist[] items = new Gson().fromJson(json, Playlist[].class);
        // The result is copied into a new ArrayList because Arrays.asList is fixed-size, and
        // callers add to and remove from it.
        return new ArrayList<Playlist>(Arrays.asList(items));
    }

    public static void addPlaylistItem(Context context, Playlist playlist) {
        List<Playlist> listPlaylist = getPlaylistItems(context);
        listPlaylist.add(playlist);
        savePlaylistItems(context, listPlaylist);
    }

    public static void removePlaylistItem(Context context, int index) {
        List<Playlist> listPlaylist = getPlaylistItems(context);
        // An index out of range is ignored and nothing is written.
        if (index >= 0 && index < listPlaylist.size()) {
            listPlaylist.remove(index);
            savePlaylistItems(context, listPlaylist);
        }
    }

    /**
     * The playlist's songs move to the new name.
     */
    public static void editPlaylistItemName(Context context, int index, String name) {
        List<Playlist> listPlaylist = getPlaylistItems(context);
        if (index >= 0 && index < listPlaylist.size()) {
            String oldName = listPlaylist.get(index).getName();
            List<Videos> listSongs = getSongsInPlaylist(context, oldName);
            // The songs are read before the old key is removed, then written under the new name.
            // Example: renaming "Rock" to "Metal" reads Rock's songs, removes
            // "PlaylistDB_Songs_Rock", saves them under "PlaylistDB_Songs_Metal" and then updates
            // the entry.
            removeAllSongInPlaylist(context, oldName);
            saveSongsInPlaylist(context, listSongs, name);
            listPlaylist.get(index).setName(name);
            savePlaylistItems(context, listPlaylist);
        }
    }

    public static void editPlaylistItemNumTracks(Context context, int index, int numTracks) {
        List<Playlist> listPlaylist = getPlaylistItems(context);
        if (index >= 0 && index < listPlaylist.size()) {
            // Only count changes; the numTracks text stored with the playlist is left as it was.
            listPlaylist.get(index).setCount(numTracks);
            savePlaylistItems(context, listPlaylist);
        }
    }

    public static void saveSongsInPlaylist(Context context, List<Videos> listSongs, String name) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        // Replaces any song list already stored under this name.
        editor.putString(SONGS + name, new Gson().toJson(listSongs));
        editor.commit();
    }

    /**
     * Never null: an empty list for a playlist without songs.
     */
    public static List<Videos> getSongsInPlaylist(Context context, String name) {
        String json = getSettings(context).getString(SONGS + name, null);
        if (json == null) {
            return new ArrayList<Videos>();
        }
        Videos[] songs = new Gson().fromJson(json, Videos[].class);
        return new ArrayList<Videos>(Arrays.asList(songs));
    }

    /**
     * A song whose id is already in the playlist is not added again.
     */
    public static void addSongToPlaylist(Context context, Videos song, String name) {
        List<Videos> listSongs = getSongsInPlaylist(context, name);
        for (Videos item : listSongs) {
            // An entry with a null id never matches, so a song with a null id is never treated as
            // a duplicate.
            if (item.getIdVideo() != null && item.getIdVideo().equals(song.getIdVideo())) {
                return;
            }
        }
        listSongs.add(song);
        saveSongsInPlaylist(context, listSongs, name);
    }

    public static void removeAllSongInPlaylist(Context context, String name) {
        SharedPreferences.Editor editor = getSettings(context).edit();
        // Once the key is removed, getSongsInPlaylist returns an empty list for this name.
        editor.remove(SONGS + name);
        editor.commit();
    }
}
