/*
 * A person's profile fields plus a timeline of MPItem entries served through TimelineResponse.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.movietv.main.bean.MPItem;

import java.util.ArrayList;
import java.util.List;

public class FilmmakerDetail extends TimelineResponse {
    public String name;
    public long birthday;
    public String homeplace;
    public String type;
    public String pic;
    public ArrayList<MPItem> articleCommentaries;
    public ArrayList<Long> aids;
    public long articleNum;
    /**
     * Hands the base class the articleCommentaries field itself as its items, so that list may be
     * null.
     */
    @Override
    public List<MPItem> getItems() {
        return articleCommentaries;
    }
}
