/*
 * Recommendation section holding a name, an icon and its list of video items, and taking part in
 * ordering through SortItem. Its order value is its own sort plus a shared base of 2000.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

import java.util.ArrayList;

public class Feature extends BaseEntity implements SortItem{
    public String name;
    public String icon;
    public ArrayList<MainVideoItem> commentaries;
    public String _event;
    public static int RECOMMEND_SORT_INDEX = 2000;

    /**
     * Also read by FeatureViewBinder to build analytics event names, where it is shifted by one.
     */
    int sort;

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int sort() {
        // For example setSort(3) gives 2003.
        return RECOMMEND_SORT_INDEX+sort;
    }
}
