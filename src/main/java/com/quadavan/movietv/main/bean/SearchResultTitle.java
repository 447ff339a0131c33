/*
 * Carries one heading string that SearchResultTitleViewBinder puts into its text view.
 */
package com.quadavan.movietv.main.bean;

public class SearchResultTitle {
    public String title;
    public SearchResultTitle(String title) {
        this.title = title;
    }
}
