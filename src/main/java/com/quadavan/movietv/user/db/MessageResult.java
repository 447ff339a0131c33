package com.quadavan.movietv.user.db;

import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.local.SortMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of stored chat messages: the offset the next page starts at, and whether older ones
 * remain.
 */
public class MessageResult implements ResponseItems {

    private final List<Message> messages;
    public final int offset;
    public final boolean hasMore;

    public MessageResult(List<Message> messages, int offset, boolean hasMore) {
        this.messages = messages;
        this.offset = offset;
        this.hasMore = hasMore;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public String getMorePage() {
        return String.valueOf(offset);
    }

    @Override
    public List<SortMessage> getItems() {
        return new ArrayList<SortMessage>(messages);
    }
}
