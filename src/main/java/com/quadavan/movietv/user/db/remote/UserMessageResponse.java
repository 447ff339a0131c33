/*
 * Plain public-field classes that mirror the server's nested notification page. getItems hands the
 * messages list to TimelineResponse's paging as is.
 */
package com.quadavan.movietv.user.db.remote;

import com.quadavan.library.net.response.TimelineResponse;

import java.util.List;

/**
 * A page of notifications (comments, likes, notices).
 */
public class UserMessageResponse extends TimelineResponse {
    public List<Message> messages;

    @Override
    public List getItems() {
        return messages;
    }

    /**
     * One list entry; MessageApprovalFragment registers this class as the item type of its
     * adapter.
     */
    public static class Message {
        public long createTime;
        public Content content;
    }

    /**
     * Carries the entry's text plus optional links to a Bar, two Accounts and a Commentary.
     */
    public static class Content {
        public String content;
        public String commentedContent;
        public String zanContent;
        public String uri;
        public Bar bar;
        public Account commentUser;
        public Account zanUser;
        public Commentary commentary;
    }

    public static class Bar {
        public String name;
        public long upId;
    }

    public static class Commentary {
        public long id;
        public long articleId;
        public String cover;
        public String title;
    }
}
