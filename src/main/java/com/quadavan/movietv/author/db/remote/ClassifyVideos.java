/*
 * Holds one named video category from a timeline response. getItems returns a one-element list
 * holding the category itself when commentaries is non-empty, and null otherwise, so the whole
 * category becomes a single list row.
 */
package com.quadavan.movietv.author.db.remote;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.util.ArrayList;
import java.util.List;

public class ClassifyVideos extends TimelineResponse {

    public String name;
    public String icon;
    public int type;
    public int size;
    public boolean _hasMore = true;
    public int cartoonSize;
    public ArrayList<MainVideoItem> commentaries;

    @Override
    public List getItems() {
        List list = null;
        if (!CollectionUtils.isEmpty(commentaries)) {
            list = new ArrayList();
            list.add(this);
        }
        return list;
    }

    public boolean showHasMore() {
        // Shows a more link only while _hasMore is still true and size exceeds five: size 6 shows
        // it, size 5 does not.
        return _hasMore && size > 5;
    }

    public int _classifyResId;
}
