/*
 * Timeline response page whose items are the SerializeTimeline entries in serials, returned by
 * getItems as is.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.movietv.main.bean.SerializeTimeline;

import java.util.List;

public class SerializeTimelineResult extends TimelineResponse {
    public List<SerializeTimeline> serials;

    @Override
    public List getItems() {
        return serials;
    }
}
