/*
 * Generic serializable search page whose paging is driven by the next and timeline fields.
 */
package com.quadavan.movietv.main.resp;

import android.os.SystemClock;

import com.quadavan.library.net.response.ResponseItems;

import java.io.Serializable;
import java.util.List;

public class SearchMoreResult<T> implements ResponseItems, Serializable {
    public static final int UP= 1;
    public static final int MP= 2;
    public static final int VIDEO= 3;

    public List<T> list;

    public int next;
    public long timeline;

    @Override
    public List<T> getItems() {
        return  list;
    }

    @Override
    public boolean hasMore() {
        // Any positive next means another page exists. Zero or a negative value ends paging.
        return next > 0;
    }

    @Override
    public String getMorePage() {
        // When more pages exist, the token is the timeline as text, so a timeline of 1500 becomes
        // "1500". Otherwise the token is "0".
        return hasMore() ? String.valueOf(getTimeline()):"0";
    }

    // lazily stamps the page with the current uptime when the server sent none
    long getTimeline() {
        if(timeline == 0) {
            timeline =  SystemClock.uptimeMillis();
        }
        return timeline;
    }
}
