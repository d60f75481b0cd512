/*
 * Holds a search entry's name and id as a serializable object. Both fields are public, so code can
 * read or write them directly as well as through the accessors.
 */
package com.synerex.musictube.object;

import java.io.Serializable;

public class Search implements Serializable {
    public String name;
    public String idSearch;

    public Search(){

    }

    public Search(String name, String idSearch) {
        this.name = name;
        this.idSearch = idSearch;
    }

    public Search(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getIdSearch() {
        return idSearch;
    }

    public void setIdSearch(String idSearch) {
        this.idSearch = idSearch;
    }

    public void setName(String name) {
        this.name = name;
    }
}
