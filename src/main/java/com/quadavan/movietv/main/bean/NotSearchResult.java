/*
 * Holds the search keyword that returned no results, for display in the no-result row.
 */
package com.quadavan.movietv.main.bean;

public class NotSearchResult  {

    public String keyword;

    public NotSearchResult(String keyword) {
        this.keyword = keyword;
    }
}
