/*
 * One page of FollowBar results for a paged list: bars are the items, and timeline, turned into a
 * string, is the cursor sent for the next page.
 */
package com.quadavan.movietv.author.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;

import java.util.List;

public class MyFollowBarPage extends BaseEntity implements ResponseItems{

    public int next;
    public long timeline;
    public List<FollowBar> bars;

    @Override
    public List getItems() {
        return bars;
    }

    @Override
    public boolean hasMore() {
        // Paging stops when bars is null or empty, whatever next says; otherwise next must equal
        // 1.
        return !CollectionUtils.isEmpty(bars) && next == 1;
    }

    @Override
    public String getMorePage() {
        return String.valueOf(timeline);
    }
}
