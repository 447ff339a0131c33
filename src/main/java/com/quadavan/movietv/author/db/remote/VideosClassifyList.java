/*
 * Exposes a list of ClassifyVideos categories as the items of a timeline response. hasMore always
 * returns false, so the list is one page.
 */
package com.quadavan.movietv.author.db.remote;

import com.quadavan.library.net.response.TimelineResponse;

import java.util.List;

public class VideosClassifyList extends TimelineResponse {

    public List<ClassifyVideos> categories;

    @Override
    public List<ClassifyVideos> getItems() {
        return categories;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
