/*
 * Keeps a favorites list of Videos in the private SharedPreferences file FavoriteDB as one JSON
 * string under FAVORITE. Every change reads the whole list through getFavoriteMusic, edits that
 * copy and writes it all back through saveFavoriteMusic. getFavoriteMusic returns null until
 * something has been saved. The other methods treat that null as never saved rather than as empty.
 */
package com.synerex.musictube.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerex.musictube.object.Videos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteDB {
    public static final String PREFS_NAME = "FavoriteDB";
    public static final String FAVORITE = "FavoriteDB_Songs";

    public void saveFavoriteMusic(Context context, List<Videos> listFavoriteSongs) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Editor is an interface which allows to edit SharedPreferences.
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorite = gson.toJson(listFavoriteSongs);
        editor.putString(FAVORITE, jsonFavorite);
        // commit writes synchronously and returns only after the value is stored, so a caller on
        // the main thread waits for the write.
        editor.commit();
    }

    public void addFavoriteMusic(Context context, Videos songItem) {
        boolean check = false;
        // null here means nothing was ever saved; an empty list means a store that was saved and
        // then emptied.
        List<Videos> listFavoriteSongs = getFavoriteMusic(context);

        if (listFavoriteSongs == null) {
            listFavoriteSongs = new ArrayList<Videos>();
            listFavoriteSongs.add(songItem);

        } else {
            if(listFavoriteSongs.size() > 0) {
                for (int i = 0; i < listFavoriteSongs.size(); i++) {
                    // Duplicates are detected by getNameVideo, not by id as in
                    // removeFavoriteMusic, so two videos with the same title cannot both be saved.
                    // Every stored entry needs a non-null name.
                    if (listFavoriteSongs.get(i).getNameVideo().equals(songItem.getNameVideo())) {
                        check = true;
                        break;
                    }
                }
                if (!check) {
                    listFavoriteSongs.add(songItem);
                } else {
                    // The duplicate case still falls through to the save below, rewriting the
                    // unchanged list.
                    Toast.makeText(context, "Video đã được lưu!", Toast.LENGTH_LONG).show();
                }
            } else {
                listFavoriteSongs.add(songItem);
            }
        }
        saveFavoriteMusic(context, listFavoriteSongs);
    }
    /**
     * Matching is by id, and when several entries share the id the last one is removed. Nothing is
     * removed when no entry matches, and nothing is written when nothing was ever saved.
     */
    public void removeFavoriteMusic(Context context, Videos item) {
        List<Videos> listFavoriteSongs = getFavoriteMusic(context);
        int position = -1;
        if (listFavoriteSongs != null) {
            for (int i = 0; i < listFavoriteSongs.size(); i++) {
                if (listFavoriteSongs.get(i).getIdVideo().equals(item.getIdVideo())) {
                    position = i;
                }
            }
            if (position >= 0) {
                listFavoriteSongs.remove(position);
            }
            saveFavoriteMusic(context, listFavoriteSongs);
        }
    }
    public void removeAllFavoriteMusic(Context context) {
        List<Videos> listFavoriteSongs = getFavoriteMusic(context);
        if (listFavoriteSongs != null) {
            // Writes an empty list rather than removing the key, so afterwards getFavoriteMusic
            // returns an empty list, not null. When nothing was ever saved, no write happens.
            listFavoriteSongs = new ArrayList<Videos>();
            saveFavoriteMusic(context, listFavoriteSongs);
        }
    }

    public List<Videos> getFavoriteMusic(Context context) {
        List<Videos> listFavoriteSongs = null;
        SharedPreferences settings;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.contains(FAVORITE)) {
            String jsonFavorite = settings.getString(FAVORITE, null);
            Gson gson = new Gson();
            Videos[] songItems = gson.fromJson(jsonFavorite, Videos[].class);
            // Arrays.asList is fixed-size, so it is copied into an ArrayList that add and remove
            // calls can change.
            List<Videos> listFavoriteSong = Arrays.asList(songItems);
            listFavoriteSongs = new ArrayList<Videos>(listFavoriteSong);
        }
        return listFavoriteSongs;
    }

    public int count(Context context) {
        List<Videos> list = getFavoriteMusic(context);
        return list == null ? 0 : list.size();
    }
    /**
     * Returns the first stored entry, or null when there is none.
     */
    public Videos getObject(Context context) {
        List<Videos> list = getFavoriteMusic(context);
        return list == null || list.isEmpty() ? null : list.get(0);
   }

}
