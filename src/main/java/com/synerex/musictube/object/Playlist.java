/*
 * Holds a playlist's name, track count, image and track-count text. SharedpreferencePlaylist
 * stores it with Gson, which writes its fields by name, so renaming a field would leave already
 * stored values unread.
 */
package com.synerex.musictube.object;

import java.io.Serializable;

public class Playlist implements Serializable {
    private String name;
    private int count;
    private String image;
    private String numTracks;

    public Playlist(String name, int count, String image, String numTracks) {
        this.name = name;
        this.count = count;
        this.image = image;
        this.numTracks = numTracks;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImage() {
        return image;
    }
}
