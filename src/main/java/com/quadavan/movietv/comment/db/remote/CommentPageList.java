/*
 * One page of comments, exposed through ResponseItems so paging code can read the items, whether
 * more exist and the next cursor.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;

import java.util.List;

public class CommentPageList extends BaseEntity implements ResponseItems {
    public List<Comment> comments;

    public long timeline;

    public int next;

    @Override
    public List getItems() {
        return comments;
    }

    @Override
    public boolean hasMore() {
        // More pages exist only when this page has comments and next equals 1; an empty page stops
        // paging even if next is 1.
        return !CollectionUtils.isEmpty(comments) && next == 1;
    }

    @Override
    public String getMorePage() {
        // The cursor is the timeline in decimal, e.g. 12345 becomes "12345".
        return String.valueOf(timeline);
    }
}
