package com.synerex.musictube.utils;

/**
 * Intent action strings passed as key to BroadCast and used in receiver filters. Sender and
 * receiver must match exactly.
 */
public class KeyFilterUtils {
    public static String FileterVideos = "android.intent.action.setOnclick";
    public static String FileterDetaiAlbum = "android.intent.action.Albums";
    public static String FileterControl = "android.intent.action.CONTROLVIDEO";
    public static String FileterCheckImage = "android.intent.action.CHECKIMAGE";
    public static String FILETERPLAYVIDEO = "android.intent.action.playVideo";
    public static String FILETERP_NEXT_CONTROLL_POSITION="android.intent.action.nextControllPosition";


}
