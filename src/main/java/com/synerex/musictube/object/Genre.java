/*
 * Holds one genre's name, id, image and its song and album counts as strings, with a getter and
 * setter per field. Unlike the other value classes here, it does not implement Serializable.
 */
package com.synerex.musictube.object;

public class Genre {
    private String nameGenre;
    private String totalSong;
    private String totalAlbum;
    private String idGenre;
    private String image;

    /**
     * Full form takes the two counts first, then id, image and name; the short form puts the name
     * first instead.
     */
    public Genre(String totalSong, String totalAlbum,String idGenre,String image,String nameGenre) {
        this.idGenre = idGenre;
        this.image = image;
        this.nameGenre = nameGenre;
        this.totalSong = totalSong;
        this.totalAlbum = totalAlbum;

    }

    /**
     * Takes the name and counts only; idGenre and image stay null.
     */
    public Genre(String nameGenre, String totalSong,String totalAlbum) {
        this.nameGenre = nameGenre;
        this.totalSong = totalSong;
        this.totalAlbum = totalAlbum;
    }

    public String getIdGenre() {
        return idGenre;
    }

    public void setIdGenre(String idGenre) {
        this.idGenre = idGenre;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNameGenre() {
        return nameGenre;
    }

    public void setNameGenre(String nameGenre) {
        this.nameGenre = nameGenre;
    }

    public String getTotalSong() {
        return totalSong;
    }

    public void setTotalSong(String totalSong) {
        this.totalSong = totalSong;
    }

    public String getTotalAlbum() {
        return totalAlbum;
    }

    public void setTotalAlbum(String totalAlbum) {
        this.totalAlbum = totalAlbum;
    }
}
