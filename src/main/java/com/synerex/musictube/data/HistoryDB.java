/*
 * Keeps a history list of Videos in the private SharedPreferences file HistoryDB as one JSON
 * string under HISTORY. Each change is a read-all, change, write-all cycle. getHistoryMusic
 * decodes the list, or returns null if the key was never written. The mutators edit that copy, and
 * saveHistoryMusic serializes and commits it.
 */
package com.synerex.musictube.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.synerex.musictube.object.Videos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryDB {
    public static final String PREFS_NAME = "HistoryDB";
    public static final String HISTORY = "HistoryDB_Songs";

    public void saveHistoryMusic(Context context, List<Videos> listHistorySongs) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Editor is an interface which allows to edit SharedPreferences.
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonHistory = gson.toJson(listHistorySongs);
        editor.putString(HISTORY, jsonHistory);
        // commit is synchronous, so this returns only after the JSON has been written.
        editor.commit();
    }

    public void addHistoryMusic(Context context, Videos songItem) {
        boolean check = false;
        List<Videos> listHistorySongs = getHistoryMusic(context);

        if (listHistorySongs == null) {
            listHistorySongs = new ArrayList<Videos>();
            // The first save creates the key, so later reads return a list instead of null.
            listHistorySongs.add(songItem);

        } else {
            if(listHistorySongs.size() > 0) {
                for (int i = 0; i < listHistorySongs.size(); i++) {
                    // Entries are matched by getIdVideo, so a video already present is neither
                    // added again nor moved to the end. No message is shown, and the unchanged
                    // list is still written.
                    if (listHistorySongs.get(i).getIdVideo().equals(songItem.getIdVideo())) {
                        check = true;
                        break;
                    }
                }
                if (!check) {
                    listHistorySongs.add(songItem);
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
    public void removeHistoryMusic(Context context, Videos item) {
        List<Videos> listHistorySongs = getHistoryMusic(context);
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
    public void removeAllHistoryMusic(Context context) {
        List<Videos> listHistorySongs = getHistoryMusic(context);
        if (listHistorySongs != null) {
            // Writes "[]" only if the key already exists, so a never-used history stays null and a
            // cleared one reads back as an empty list.
            listHistorySongs = new ArrayList<Videos>();
            saveHistoryMusic(context, listHistorySongs);
        }
    }

    public List<Videos> getHistoryMusic(Context context) {
        List<Videos> listHistorySongs = null;
        SharedPreferences settings;
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.contains(HISTORY)) {
            String jsonHistory = settings.getString(HISTORY, null);
            Gson gson = new Gson();
            Videos[] songItems = gson.fromJson(jsonHistory, Videos[].class);
            // Copied into an ArrayList because the Arrays.asList view is fixed-size and would
            // throw on add or remove.
            List<Videos> listHistorySong = Arrays.asList(songItems);
            listHistorySongs = new ArrayList<Videos>(listHistorySong);
            // Logs the entry count at error level on every read, including each call to count and
            // getObject.
            Log.e("count", listHistorySongs.size()+"");
        }
        return listHistorySongs;
    }

    public int count(Context context) {
        List<Videos> list = getHistoryMusic(context);
        return list == null ? 0 : list.size() ;
    }
    /**
     * Returns the first stored entry, or null when there is none.
     */
    public Videos getObject(Context context) {
        List<Videos> list = getHistoryMusic(context);
        return list == null || list.isEmpty() ? null : list.get(0);
   }

}
