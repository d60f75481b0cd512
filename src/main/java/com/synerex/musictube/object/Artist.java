/*
 * Holds one artist's data as a serializable value object, with a getter and setter for each field.
 * Three constructors fill different subsets of the fields, and any field a constructor skips stays
 * null. The song and album counts are kept as strings exactly as given.
 */
package com.synerex.musictube.object;

import java.io.Serializable;

public class Artist implements Serializable {
    private String artistId;
    private String nameArtist;
    private String artistImage;
    private String artistGenre;
    private String countryCode;

    public String getArtistGenre() {
        return artistGenre;
    }

    public void setArtistGenre(String artistGenre) {
        this.artistGenre = artistGenre;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Declared here rather than with the other fields, but every constructor sets these. Counts
     * are strings, so no arithmetic is done on them.
     */
    private String totalSongs;
    private String totalAlbums;
    public String getTotalSongs() {
        return totalSongs;
    }
    public void setTotalSongs(String totalSongs) {
        this.totalSongs = totalSongs;
    }



    public String getTotalAlbums() {
        return totalAlbums;
    }

    public void setTotalAlbums(String totalAlbums) {
        this.totalAlbums = totalAlbums;
    }


    /**
     * Takes the name and counts only; artistId, artistImage, artistGenre and countryCode remain
     * null.
     */
    public Artist(String nameArtist, String totalSongs, String totalAlbums) {
        this.totalAlbums = totalAlbums;
        this.totalSongs = totalSongs;
        this.nameArtist = nameArtist;
    }

    /**
     * Fills every field, in the order id, name, image, genre, country, songs, albums.
     */
    public Artist(String artistId, String nameArtist, String artistImage,String artistGenre,String countryCode,String totalSongs,String totalAlbums) {
        this.artistId = artistId;
        this.nameArtist = nameArtist;
        this.artistImage = artistImage;
        this.artistGenre = artistGenre;
        this.countryCode = countryCode;
        this.totalSongs = totalSongs;
        this.totalAlbums = totalAlbums;

    }

    /**
     * Unlike the full form, the counts come first here, and genre and countryCode stay null.
     * Adjacent string arguments swapped by a caller would go unnoticed.
     */
    public Artist(String totalSongs, String totalAlbums, String artistId, String nameArtist, String artistImage) {
        this.totalSongs = totalSongs;
        this.totalAlbums = totalAlbums;
        this.artistId = artistId;
        this.nameArtist = nameArtist;
        this.artistImage = artistImage;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getNameArtist() {
        return nameArtist;
    }

    public void setNameArtist(String nameArtist) {
        this.nameArtist = nameArtist;
    }

    public String getArtistImage() {
        return artistImage;
    }

    public void setArtistImage(String artistImage) {
        this.artistImage = artistImage;
    }
}
