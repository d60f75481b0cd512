/*
 * Holds one album's data as a serializable value object: id, name, artist, image, genre, the
 * artist's id and a song count, each with a getter and setter. The two constructors take their
 * strings in different orders, so callers must match the parameter list exactly. Nothing is
 * validated or derived.
 */
package com.synerex.musictube.object;

import java.io.Serializable;

public class Album implements Serializable {
    private int idAlbum;
    private String imageAlbum;
    private String nameAlbum;
    private String genreAlbum;
    private String artistAlbum;
    private String artistId;
    private String totalSongs;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getTotalSongs() {
        return totalSongs;
    }

    public void setTotalSongs(String totalSongs) {
        this.totalSongs = totalSongs;
    }

    /**
     * Full form takes id, name, artist, image, genre, then artistId and totalSongs, whereas the
     * shorter constructor puts image before name.
     */
    public Album(int idAlbum,String nameAlbum, String artistAlbum,String imageAlbum, String genreAlbum,String artistId, String totalSongs) {
        this.idAlbum = idAlbum;
        this.imageAlbum = imageAlbum;
        this.nameAlbum = nameAlbum;
        this.artistAlbum = artistAlbum;
        this.genreAlbum = genreAlbum;
        this.artistId = artistId;
        this.totalSongs = totalSongs;
    }

    public int getIdAlbum() {
        return idAlbum;
    }

    public void setIdAlbum(int idAlbum) {
        this.idAlbum = idAlbum;
    }

    public String getImageAlbum() {
        return imageAlbum;
    }

    public void setImageAlbum(String imageAlbum) {
        this.imageAlbum = imageAlbum;
    }

    public String getNameAlbum() {
        return nameAlbum;
    }

    public void setNameAlbum(String nameAlbum) {
        this.nameAlbum = nameAlbum;
    }

    public String getGenreAlbum() {
        return genreAlbum;
    }

    public void setGenreAlbum(String genreAlbum) {
        this.genreAlbum = genreAlbum;
    }

    public String getArtistAlbum() {
        return artistAlbum;
    }

    public void setArtistAlbum(String artistAlbum) {
        this.artistAlbum = artistAlbum;
    }

    /**
     * Short form leaves artistId and totalSongs null, so getArtistId and getTotalSongs return null
     * for albums built this way.
     */
    public Album(int idAlbum, String imageAlbum, String nameAlbum, String genreAlbum, String artistAlbum) {
        this.idAlbum = idAlbum;
        this.imageAlbum = imageAlbum;
        this.nameAlbum = nameAlbum;
        this.genreAlbum = genreAlbum;
        this.artistAlbum = artistAlbum;
    }
}
