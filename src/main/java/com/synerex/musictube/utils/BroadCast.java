/*
 * Static helpers that put an "action" name, plus optional playback data, into an Intent and
 * broadcast it from the given Context. Each helper uses `key` as the Intent action, so only
 * receivers that filter on that exact string get it. Receivers tell requests apart by the "action"
 * extra and read the data back under the keys "position", "videoID" and "listVideo".
 */
package com.synerex.musictube.utils;

import android.content.Context;
import android.content.Intent;

import com.synerex.musictube.object.Videos;

import java.io.Serializable;
import java.util.List;

public class BroadCast {
    public static void sendBroadCast(Context activity, String key, String keyName) {
        Intent intent = new Intent(key);
        intent.putExtra("action", keyName);
        activity.sendBroadcast(intent);
    }

    public static void sendBroadCastData(Context activity, String key, String keyName, Videos video, List<Videos> videosList) {
        Intent intent = new Intent(key);
        intent.putExtra("action", keyName);
        intent.putExtra("videoID",video);
        // The cast needs the list to be a Serializable implementation such as ArrayList; any other
        // list throws ClassCastException before anything is sent.
        intent.putExtra("listVideo",(Serializable) videosList);
        activity.sendBroadcast(intent);
    }

    public static void sendBroadCastDataVideo(Context activity, String key, String keyName, Videos video, List<Videos> videosList, int position) {
        Intent intent = new Intent(key);
        intent.putExtra("action", keyName);
        intent.putExtra("position", position);
        intent.putExtra("videoID",video);
        intent.putExtra("listVideo",(Serializable) videosList);
        activity.sendBroadcast(intent);
    }

    public static void sendBroadCastNextControl(Context activity, String key, String keyName, int position) {
        Intent intent = new Intent(key);
        intent.putExtra("action", keyName);
        intent.putExtra("position", position);
        activity.sendBroadcast(intent);
    }
    public static void sendBroadCastVideos(Context activity, String key, String keyName,  List<Videos> videosList) {
        Intent intent = new Intent(key);
        intent.putExtra("action", keyName);
        intent.putExtra("listVideo",(Serializable) videosList);
        activity.sendBroadcast(intent);
    }
}
