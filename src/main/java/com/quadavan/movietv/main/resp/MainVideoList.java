/*
 * Timeline page of videos. getItems prefers the generic list field and falls back to commentaries
 * only when list is null, not when list is merely empty.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.util.List;

public class MainVideoList extends TimelineResponse {
    public List<MainVideoItem> commentaries;
    public List<Object> list;
    @Override
    public List<? extends Object> getItems() {
        return list == null ? commentaries: list;
    }
}
