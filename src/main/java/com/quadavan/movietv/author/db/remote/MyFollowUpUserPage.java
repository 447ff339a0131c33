/*
 * One page of FollowUser results for a paged list: uploaders are the items, and timeline, turned
 * into a string, is the cursor sent for the next page.
 */
package com.quadavan.movietv.author.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;

import java.util.List;

public class MyFollowUpUserPage extends BaseEntity implements ResponseItems{

    public int next;
    public long timeline;
    public List<FollowUser> uploaders;

    @Override
    public List getItems() {
        return uploaders;
    }

    @Override
    public boolean hasMore() {
        // Paging stops when uploaders is null or empty, whatever next says; otherwise next must
        // equal 1.
        return !CollectionUtils.isEmpty(uploaders) && next == 1;
    }

    @Override
    public String getMorePage() {
        return String.valueOf(timeline);
    }
}
