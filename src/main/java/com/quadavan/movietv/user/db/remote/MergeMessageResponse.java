package com.quadavan.movietv.user.db.remote;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.movietv.user.db.local.SortMessage;

import java.util.List;

/**
 * A page of up notices merged with the stored chat messages of the same time range.
 */
public class MergeMessageResponse extends TimelineResponse {
    public List<SortMessage> messages;

    @Override
    public List getItems() {
        return messages;
    }
}
