package com.quadavan.movietv.user.db.remote;

import com.quadavan.library.net.response.TimelineResponse;

import java.util.List;

/**
 * A page of an up's video notices, newest first.
 */
public class GetMessagesResponse extends TimelineResponse {
    public List<UpMessage> messages;

    @Override
    public List getItems() {
        return messages;
    }
}
