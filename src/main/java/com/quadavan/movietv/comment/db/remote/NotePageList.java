/*
 * One page of posts for ResponseItems paging, using timeline as the cursor for the following page.
 */
package com.quadavan.movietv.comment.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;

import java.util.List;

public class NotePageList extends BaseEntity implements ResponseItems {
    public List<Note> posts;

    public long timeline;

    public int next;

    @Override
    public List getItems() {
        return posts;
    }

    @Override
    public boolean hasMore() {
        // Paging continues only when the page holds posts and next equals 1; an empty page ends it
        // whatever next says.
        return !CollectionUtils.isEmpty(posts) && next == 1;
    }

    @Override
    public String getMorePage() {
        return String.valueOf(timeline);
    }
}
