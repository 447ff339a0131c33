/*
 * Recommendation block pairing a RecommendFilm guide with a SubjectDetailResult foreshow. getValue
 * hands back the object itself, and sort returns a fixed 320 for ordering among SortItem blocks.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.RecommendFilm;
import com.quadavan.movietv.main.bean.RecommendType;
import com.quadavan.movietv.main.bean.SortItem;

public class GetGuideAndForeshowResult extends BaseEntity implements RecommendType, SortItem {
    public RecommendFilm guide;
    public SubjectDetailResult foreshow;
    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public int sort() {
        return 320;
    }
}
