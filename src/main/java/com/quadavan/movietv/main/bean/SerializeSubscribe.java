/*
 * Timeline response whose articles list doubles as the RecommendType items, with getValue
 * returning the object itself.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.net.response.TimelineResponse;

import java.util.ArrayList;
import java.util.List;

public class SerializeSubscribe extends TimelineResponse implements RecommendType{
    public ArrayList<SerializeSubscribeItem> articles;

    @Override
    public List getItems() {
        return articles;
    }

    @Override
    public Object getValue() {
        return this;
    }
}
