/*
 * Holds one video's id, image, title, artist names, album, geme text and artist id as a
 * serializable object. All fields are public as well as exposed through accessors. Whatever fields
 * a constructor skips stay null.
 */
package com.synerex.musictube.object;

import java.io.Serializable;

public class Videos implements Serializable {
    public String idVideo;
    public String image;
    public String nameVideo;
    public String artists;
    public String album;
    public String geme;
    public String artistsId;

    /**
     * Every field starts null, to be filled through the setters or the public fields.
     */
    public Videos() {

    }

    /**
     * Sets only id, image and title; artists, album, geme and artistsId stay null.
     */
    public Videos(String idVideo, String image, String nameVideo) {
        this.idVideo = idVideo;
        this.image = image;
        this.nameVideo = nameVideo;
    }

    /**
     * The seven-argument form takes album before artists and also sets artistsId. Mind the order,
     * since the six-argument form puts artists first.
     */
    public Videos(String idVideo, String image, String nameVideo, String album, String artists, String artistsId,String geme) {
        this.idVideo = idVideo;
        this.image = image;
        this.nameVideo = nameVideo;
        this.album = album;
        this.artists = artists;
        this.artistsId = artistsId;
        this.geme = geme;
    }

    public String getArtistsId() {
        return artistsId;
    }

    public void setArtistsId(String artistsId) {
        this.artistsId = artistsId;
    }

    /**
     * The six-argument form takes artists, then album, and artistsId stays null. The parameter
     * name_video is stored in nameVideo.
     */
    public Videos(String idVideo, String image, String name_video, String artists, String album, String geme) {
        this.image = image;
        this.nameVideo = name_video;
        this.artists = artists;
        this.album = album;
        this.geme = geme;
        this.idVideo = idVideo;
    }

    public String getIdVideo() {
        return idVideo;
    }

    public void setIdVideo(String idVideo) {
        this.idVideo = idVideo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNameVideo() {
        return nameVideo;
    }

    public void setNameVideo(String nameVideo) {
        this.nameVideo = nameVideo;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getGeme() {
        return geme;
    }

    public void setGeme(String geme) {
        this.geme = geme;
    }
}
