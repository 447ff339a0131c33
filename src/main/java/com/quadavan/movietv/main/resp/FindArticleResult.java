/*
 * Timeline response page whose items are the MPItem entries in list. getItems returns that list as
 * is, including null.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.net.response.TimelineResponse;
import com.quadavan.movietv.main.bean.MPItem;

import java.util.List;

public class FindArticleResult extends TimelineResponse {
    public List<MPItem> list;
    @Override
    public List getItems() {
        return list;
    }
}
