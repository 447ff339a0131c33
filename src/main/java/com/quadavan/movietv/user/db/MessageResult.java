package com.quadavan.movietv.user.db;

import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.local.SortMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored messages of a chat page: from where they start in the conversation and whether older
 * ones remain.
 */
public class MessageResult {

    private final List<Message> messages;
    public final int offset;
    public final boolean hasMore;

    public MessageResult(List<Message> messages, int offset, boolean hasMore) {
        this.messages = messages;
        this.offset = offset;
        this.hasMore = hasMore;
    }

    public List<SortMessage> getItems() {
        return new ArrayList<SortMessage>(messages);
    }
}
