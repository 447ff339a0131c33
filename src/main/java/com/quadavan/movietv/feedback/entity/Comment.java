/*
 * Feedback comment that reuses the shared remote Comment model but returns its replies from the
 * feedbackReplies field.
 */
package com.quadavan.movietv.feedback.entity;

import com.quadavan.movietv.comment.db.remote.Reply;

import java.util.ArrayList;

public class Comment extends com.quadavan.movietv.comment.db.remote.Comment {
    public ArrayList<Reply> feedbackReplies;

    @Override
    public ArrayList<Reply> getPostReplies() {
        return feedbackReplies;
    }
}
