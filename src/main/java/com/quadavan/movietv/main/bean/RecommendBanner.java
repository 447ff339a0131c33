/*
 * Banner recommendation holding a list of items, with item type constants and a fixed sort key of
 * 100 that Navigation raises.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.util.CollectionUtils;

import java.util.List;

public class RecommendBanner extends BaseEntity implements RecommendType,SortItem {

    public static final int TYPE_MOVIE_INFO = 1;
    public static final int TYPE_SUBJECT = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_URL = 4;

    public List<Item> list;

    @Override
    public Object getValue() {
        // A null or empty list yields null; otherwise the banner itself is returned.
        return CollectionUtils.isEmpty(list) ? null : this;
    }

    @Override
    public int sort() {
        // Navigation adds 10 to this key.
        return 100;
    }

    /**
     * One banner or navigation entry; NavigationCellViewBinder reads its icon, title, type,
     * serviceId and url.
     */
    public static class Item extends BaseEntity  {
        public String cover;
        public String title;
        public long cid;
        public long serviceId;
        public int serviceType;
        public int type;
        public String url;
        public String serviceValue;
        public String describe;
        public int pos;
        public int pageIdx;
        public String sn;
        public String icon;
        public String miniCover;
        public VideoInfoModel video;
        public String uri;
    }
}
