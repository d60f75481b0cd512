/*
 * Shared string constants: key names for a video id, list, position and time, and three further
 * key values.
 */
package com.synerex.musictube.config;

public class Key {
    public static final String KEYIDVIDEO = "IDVIDEO";
    public static final String KEYLIST = "LIST";
    public static final String KEYPOSITION= "POSITION";
    public static final String KEYTIMEVIDEO= "TIME";
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String SEARCH_API_KEY = "";
    public static final String VIDEO_KEY = "gsjtg7m1MMM";

}
