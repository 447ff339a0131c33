/*
 * Flattens a tab's features into one list for a mixed-type adapter. getValue walks the features in
 * order. For each feature with at least one commentary, it adds a ChannelTypeTitle carrying the
 * feature's id, name and _event, followed by its commentaries. Features with no commentaries are
 * dropped. Dividers are then set over the whole flattened list. The banners and videoList fields
 * are not touched by getValue.
 */
package com.quadavan.movietv.main.resp;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.main.bean.BannerItem;
import com.quadavan.movietv.main.bean.ChannelTypeTitle;
import com.quadavan.movietv.main.bean.Feature;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.main.bean.RecommendTypeList;
import com.quadavan.movietv.main.view.VideoDividerHelper;

import java.util.ArrayList;

public class MTATabList extends BaseEntity implements RecommendTypeList {
    public ArrayList<BannerItem> banners;
    public ArrayList<MainVideoItem> videoList;
    public ArrayList<Feature> features;

    @Override
    public ArrayList<Object> getValue() {
        // A new list is built on every call, so null or empty features yields an empty list rather
        // than null.
        ArrayList<Object> values = new ArrayList<>();
        if(features != null && features.size() > 0) {
            for (Feature feature : features) {
                if(!CollectionUtils.isEmpty(feature.commentaries)) {
                    ChannelTypeTitle title = new ChannelTypeTitle(feature.id, feature.name);
                    title._event = feature._event;
                    values.add(title);
                    values.addAll(feature.commentaries);
                }
            }
        }
        VideoDividerHelper.setDividers(values);
        return values;
    }
}
