/*
 * Titled group of search suggestions. An id of 1 makes SearchRecommendViewBinder show the clear
 * button.
 */
package com.quadavan.movietv.main.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommend {
    public String title;
    public List<String> items = new ArrayList<>();
    public int id;

    public SearchRecommend(String title) {

        this.title = title;
    }
}
