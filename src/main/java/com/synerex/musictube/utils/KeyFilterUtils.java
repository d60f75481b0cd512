/*
 * Intent action strings shared by broadcast senders and receivers; a receiver gets a broadcast
 * only when its filter names the identical string.
 */
package com.synerex.musictube.utils;

public class KeyFilterUtils {
    public static String FilterVideos = "android.intent.action.setOnclick";
    public static String FilterDetailAlbum = "android.intent.action.Albums";
    public static String FilterControl = "android.intent.action.CONTROLVIDEO";
    public static String FilterCheckImage = "android.intent.action.CHECKIMAGE";
    public static String FILTER_PLAY_VIDEO = "android.intent.action.playVideo";
    public static String FILTER_NEXT_CONTROL_POSITION="android.intent.action.nextControllPosition";


}
