/*
 * Holds the list of serial items shown in one recommendation block; getValue returns the block
 * itself, and sort always returns 600.
 */
package com.quadavan.movietv.main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendSerialize implements RecommendType, SortItem, Serializable {
    /**
     * Status codes compared against RecommendSerializeItem.status by the binders; only COMPLETE is
     * tested for directly.
     */
    public static final int UPDATEING = 1;
    public static final int COMPLETE = 2;

    public List<RecommendSerializeItem> list = new ArrayList<>();

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public int sort() {
        return 600;
    }
}
