/*
 * One page of replies for ResponseItems paging, using timeline as the cursor for the following
 * page.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;

import java.util.List;

public class ReplyPageList extends BaseEntity implements ResponseItems {
    public List<Reply> replies;

    public long timeline;

    public int next;

    @Override
    public List getItems() {
        return replies;
    }

    @Override
    public boolean hasMore() {
        // True only for a non-empty page with next equal to 1, so an empty page ends paging.
        return !CollectionUtils.isEmpty(replies) && next == 1;
    }

    @Override
    public String getMorePage() {
        // The timeline is passed on as its decimal string, e.g. 12345 becomes "12345".
        return String.valueOf(timeline);
    }
}
