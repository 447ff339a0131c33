/*
 * Data for a named Film list with a total count, ranked by SortItem at 400.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

import java.util.ArrayList;

/**
 * 最火影片
 */

public class RecommendFilmHot extends BaseEntity implements SortItem {

    public String name;

    public int total;

    public ArrayList<Film> articles;

    @Override
    public int sort() {
        return 400;
    }
}
