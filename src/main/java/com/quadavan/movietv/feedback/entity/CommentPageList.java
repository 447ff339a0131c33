/*
 * Paged response of feedback comments; getItems hands the comments list to the TimelineResponse
 * paging.
 */
package com.quadavan.movietv.feedback.entity;

import com.quadavan.library.net.response.TimelineResponse;

import java.util.List;

public class CommentPageList extends TimelineResponse{
    public List<Comment> comments;

    @Override
    public List getItems() {
        return comments;
    }
}
