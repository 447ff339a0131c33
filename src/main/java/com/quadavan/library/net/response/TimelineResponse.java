/*
 * Cursor paging: more items exist only when next equals 1 and timeline is non-empty, and the
 * timeline string itself is passed as the token for the next request.
 */
package com.quadavan.library.net.response;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class TimelineResponse implements ResponseItems, Serializable {
    public int next;
    public String timeline;

    @Override
    public boolean hasMore() {
        return next == 1 && !TextUtils.isEmpty(timeline);
    }

    @Override
    public String getMorePage() {
        return timeline;
    }
}
