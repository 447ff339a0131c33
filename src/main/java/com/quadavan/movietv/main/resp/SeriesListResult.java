/*
 * Single-page response of MainVideoItem commentaries. hasMore is always false and getMorePage
 * returns null, so no further page token is ever offered.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.movietv.main.bean.MainVideoItem;

import java.util.List;

public class SeriesListResult implements ResponseItems {

    public List<MainVideoItem> commentaries;

    @Override
    public List getItems() {
        return commentaries;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public String getMorePage() {
        return null;
    }
}
