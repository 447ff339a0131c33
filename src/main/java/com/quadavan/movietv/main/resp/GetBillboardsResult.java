/*
 * Recommendation block holding a list of SubjectDetailResult entries. getValue returns the object
 * itself, and sort reports a fixed 670 for ordering among SortItem blocks.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.RecommendType;
import com.quadavan.movietv.main.bean.SortItem;

import java.util.ArrayList;

public class GetBillboardsResult extends BaseEntity implements RecommendType, SortItem {
    public ArrayList<SubjectDetailResult> list;

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public int sort() {
        return 670;
    }
}
