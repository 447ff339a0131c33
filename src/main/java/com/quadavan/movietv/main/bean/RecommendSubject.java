/*
 * Turns the commentary part of a recommendation response into a list of feature sections for
 * display. articleRecommends is not read here.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.main.view.VideoDividerHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendSubject implements RecommendTypeList, Serializable {
    public List<TodaySubjectItem> articleRecommends;
    public List<Feature> commentaryRecommends;

    @Override
    public ArrayList<Object> getValue() {
        // Returns null, not an empty list, when there are no commentary groups. Groups without
        // commentaries are skipped.
        if (!CollectionUtils.isEmpty(commentaryRecommends)) {
            List<Object> values = new ArrayList<>();
            for (int i = 0; i < commentaryRecommends.size(); i++) {
                Feature feature = commentaryRecommends.get(i);
                if (!CollectionUtils.isEmpty(feature.commentaries)) {
                    // The sort value and event name come from the original index, so skipped
                    // groups leave gaps. Index 0 gets sort 0 and the event
                    // "index_recommend_click_1".
                    feature.setSort(i);
                    VideoDividerHelper.setDividers(feature.commentaries);
                    for (MainVideoItem item : feature.commentaries) {
                        item._event = String.format("index_recommend_click_%d", i + 1);
                    }
                    values.add(feature);
                }
            }
            // The cast works because values was created as an ArrayList.
            return (ArrayList<Object>) values;
        }
        return null;
    }
}
