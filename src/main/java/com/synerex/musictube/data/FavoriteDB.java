package com.synerex.musictube.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerex.musictube.object.Videos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favorites are kept as one JSON array string in a private SharedPreferences file, and every
 * change rereads and rewrites the whole list.
 */
public class FavoriteDB {
    public static final String PREFS_NAME = "FavoriteDB";
    public static final String HISTORY = "FavoriteDB_Songs";

    public void saveHistoryMusic(Context context, List<Videos> listHistorySongs) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Editor is an interface which allows to edit SharedPreferences.
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonHistory = gson.toJson(listHistorySongs);
        editor.putString(HISTORY, jsonHistory);
        // commit() writes synchronously, so the next read already sees this list.
        editor.commit();
    }

    /**
     * Duplicates are judged by name rather than by id, and a duplicate shows a toast but still
     * rewrites the unchanged list.
     */
    public void addFavoriteMusic(Context context, Videos songItem) {
        boolean check = false;
        List<Videos> listHistorySongs = getFavoriteMusic(context);

        if (listHistorySongs == null) {
            listHistorySongs = new ArrayList<Videos>();
            listHistorySongs.add(songItem);

        } else {
            if(listHistorySongs.size() > 0) {
                for (int i = 0; i < listHistorySongs.size(); i++) {
                    if (listHistorySongs.get(i).getNameVideo().equals(songItem.getNameVideo())) {
                        check = true;
                        break;
                    }
                }
                if (!check) {
                    listHistorySongs.add(songItem);
                } else {
                    Toast.makeText(context, "Video đã được lưu!", Toast.LENGTH_LONG).show();
                }
            } else {
                listHistorySongs.add(songItem);
            }
        }
        saveHistoryMusic(context, listHistorySongs);
    }
    /**
     * Matching is by id, and when several entries share the id the last one is removed. Nothing is
     * removed when no entry matches, and nothing is written when nothing was ever saved.
     */
    public void removeFavoriteMusic(Context context, Videos item) {
        List<Videos> listHistorySongs = getFavoriteMusic(context);
        int position = -1;
        if (listHistorySongs != null) {
            for (int i = 0; i < listHistorySongs.size(); i++) {
                if (listHistorySongs.get(i).getIdVideo().equals(item.getIdVideo())) {
                    position = i;
                }
            }
            if (position >= 0) {
                listHistorySongs.remove(position);
            }
            saveHistoryMusic(context, listHistorySongs);
        }
    }
    /**
     * This does nothing if nothing was ever saved, and otherwise stores an empty array so later
     * reads return an empty list instead of null.
     */
    public void removeAllFavoriteMusic(Context context) {
        List<Videos> listHistorySongs = getFavoriteMusic(context);
        if (listHistorySongs != null) {
            listHistorySongs = new ArrayList<Videos>();
            saveHistoryMusic(context, listHistorySongs);
        }
    }

    /**
     * Returns null when nothing was saved, otherwise a new ArrayList, because Arrays.asList alone
     * is fixed-size and would reject add or remove.
     */
    public List<Videos> getFavoriteMusic(Context context) {
        List<Videos> listHistorySongs = null;
        SharedPreferences settings;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.contains(HISTORY)) {
            String jsonHistory = settings.getString(HISTORY, null);
            Gson gson = new Gson();
            Videos[] songItems = gson.fromJson(jsonHistory, Videos[].class);
            List<Videos> listHistorySong = Arrays.asList(songItems);
            listHistorySongs = new ArrayList<Videos>(listHistorySong);
        }
        return listHistorySongs;
    }

    /**
     * Returns 0 both before the first save and for an empty list.
     */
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
