/*
 * Holds one country entry as a serializable value object with an id, image, name and genre id,
 * plus a space-joined text form.
 */
package com.synerex.musictube.object;

import java.io.Serializable;

public class Country implements Serializable {
    private int idCountry;
    private String imageCountry;
    private String nameCountry;
    private int genreIdCountry;


    /**
     * Leaves both ints at 0 and both strings null, so the fields are filled later through setters.
     */
    public Country() {

    }


    /**
     * Sets only image and name; idCountry and genreIdCountry keep their default of 0.
     */
    public Country(String imageCountry, String nameCountry) {
        this.imageCountry = imageCountry;
        this.nameCountry = nameCountry;
    }

    public int getIdCountry() {
        return idCountry;
    }

    public void setIdCountry(int idCountry) {
        this.idCountry = idCountry;
    }

    public String getImageCountry() {
        return imageCountry;
    }

    public void setImageCountry(String imageCountry) {
        this.imageCountry = imageCountry;
    }

    public String getNameCountry() {
        return nameCountry;
    }

    public void setNameCountry(String nameCountry) {
        this.nameCountry = nameCountry;
    }

    public int getGenreIdCountry() {
        return genreIdCountry;
    }

    public void setGenreIdCountry(int genreIdCountry) {
        this.genreIdCountry = genreIdCountry;
    }

    public Country(int idCountry, String imageCountry, String nameCountry, int genreIdCountry) {
        this.idCountry = idCountry;
        this.imageCountry = imageCountry;
        this.nameCountry = nameCountry;
        this.genreIdCountry = genreIdCountry;
    }

    /**
     * Joins the four fields with single spaces in declaration order. For new Country("img",
     * "France") it gives "0 img France 0", and null strings print as "null".
     */
    @Override
    public String toString() {

        return idCountry + " " + imageCountry + " " + nameCountry + " " + genreIdCountry;
    }
}
