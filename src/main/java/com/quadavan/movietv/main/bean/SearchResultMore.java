/*
 * Holds a search text and a type number for a "more results" entry.
 */
package com.quadavan.movietv.main.bean;

public class SearchResultMore {

    public String searchText;
    public int type;

    public SearchResultMore(String searchText, int type) {
        this.searchText = searchText;
        this.type = type;
    }
}
