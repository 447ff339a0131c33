/*
 * Ranked video block whose items may arrive under either list or commentaries.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.main.bean.FeatureDayHot;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.RecommendType;
import com.quadavan.movietv.main.view.VideoDividerHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendRankListResult implements RecommendType, Serializable {
    public ArrayList<MainVideoItem> list;
    public ArrayList<MainVideoItem> commentaries;

    /**
     * Returns list when it is present, otherwise commentaries.
     */
    public ArrayList<MainVideoItem> getList() {
        return list == null ? commentaries: list;
    }

    @Override
    public Object getValue() {
        // getValue looks only at list. When list is null or empty it returns null, even if
        // commentaries has items. Otherwise it wraps list in a FeatureDayHot, setting dividers on
        // that same list object.
        if(CollectionUtils.isEmpty(list)) return null;
        FeatureDayHot hot = new FeatureDayHot();
        hot.commentaries = list;
        VideoDividerHelper.setDividers(hot.commentaries);
        return hot;
    }
}
