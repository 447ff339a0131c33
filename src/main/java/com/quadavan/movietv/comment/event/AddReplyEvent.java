/*
 * Event data for a new reply: the comment id, the replying account and the reply text.
 */
package com.quadavan.movietv.comment.event;

import com.quadavan.movietv.user.db.remote.Account;

public class AddReplyEvent{
    public long commentId;
    public Account user;
    public String content;
}
