/*
 * Timeline response page that also carries a total count. getItems returns the untyped list when
 * it is not null and otherwise falls back to serials.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.movietv.main.bean.RecommendSerializeItem;

import java.util.ArrayList;
import java.util.List;

public class SerializeZoneResult extends TimelineResponse {
    public List<RecommendSerializeItem> serials;
    public ArrayList list;

    public long total;

    @Override
    public List getItems() {
        return list == null ? serials : list;
    }
}
