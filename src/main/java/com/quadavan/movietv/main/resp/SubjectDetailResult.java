/*
 * Subject page that serves as a recommendation block, a sortable item and a timeline response,
 * with the MPItem articles as its items.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.RecommendType;
import com.quadavan.movietv.main.bean.SortItem;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailResult extends TimelineResponse implements RecommendType, SortItem {
    public int type;
    public String cover;
    public String name;
    public int total;
    public String synopsis;
    public ArrayList<Option> options;
    public long watchCount;
    public int articleCount;
    public int showRank;
    public List<MPItem> articles;

    @Override
    public List getItems() {
        // getItems sets _isShowRank on every article only when showRank is exactly 1. Other values
        // leave the flags untouched, and a null or empty list is returned unchanged. The flags are
        // written on each call, onto the same article objects.
        if(showRank == 1 && !CollectionUtils.isEmpty(articles)) {
            for (MPItem article : articles) {
                article._isShowRank = true;
            }
        }
        return articles;
    }

    /**
     * Name and integer value pair, held in options.
     */
    public static class Option extends BaseEntity {
        public int value;
        public String name;
    }

    @Override
    public int sort() {
        // Fixed 700, against 320 and 670 for the other sortable blocks shown.
        return 700;
    }

    @Override
    public Object getValue() {
        return this;
    }
}
