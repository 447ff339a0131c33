/*
 * Banner entry that can carry a video and a display type; two banners count as equal when the
 * default URLs of their videos match.
 */
package com.quadavan.movietv.main.bean;

import com.quadavan.library.BaseEntity;

public class BannerItem extends BaseEntity {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_H5_URL = 2;
    public static final int TYPE_APP_ACTIVITY = 3;

    public String cover;
    public String title;
    public long cid;

    public VideoInfoModel video;

    @Override
    public boolean equals(Object o) {
        // Comparison goes through getVideoUrl, so two banners that both lack a video both yield
        // the empty string and are equal.
        if (o instanceof BannerItem ){
          return getVideoUrl().equals(((BannerItem)o).getVideoUrl());
        }
        return false;
    }

    public String getVideoUrl(){
        // A missing video gives the empty string instead of null, which keeps equals from failing
        // on a null receiver.
        return video != null ? video.getDefaultUrl() : "";
    }
}
