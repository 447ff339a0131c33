/*
 * Serializable playback model holding a list of VideoUrlInfo entries, each with a definition
 * label, a default flag and its own urls. currentIndex picks the entry and currentUrlIndex picks
 * the url inside it. init moves currentIndex to the default entry, and getNextUrl steps through
 * the entries. The url getters print any failure, such as a null list or an index past the end,
 * and return null instead.
 */
package com.quadavan.movietv.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfoModel implements Serializable{
    public String title;
    public String cover;

    public ArrayList<VideoUrlInfo> videoUrls;

    public int currentIndex = 0;
    public int currentUrlIndex = 0;
    public boolean _select;
    public float len;

    public long vid;

    public int width;
    public int height;

    public void init() {
        currentIndex = getDefaultIndex();
    }

    /**
     * A non-zero currentIndex always wins. Otherwise the first entry flagged 1 is chosen, so flags
     * 0, 1, 1 give index 1. It returns 0 when no entry is flagged or the list is null or empty.
     */
    public int getDefaultIndex() {
        if (currentIndex != 0)
            return currentIndex;
        if (videoUrls == null || videoUrls.size() <= 0)
            return 0;
        for (int i = 0; i < videoUrls.size(); i++) {
            if (videoUrls.get(i).isDefault == 1)
                return i;
        }
        return 0;
    }

    public String getDefaultUrl() {
        String url = null;
        try {
            url = videoUrls.get(getDefaultIndex()).urls.get(currentUrlIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public String getCurrentUrl() {
        String url = null;
        try {
            url = videoUrls.get(currentIndex).urls.get(currentUrlIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * With 3 entries, successive calls set the index to 1, 2, then 0. The index wraps before
     * it reaches the list size.
     */
    public String getNextUrl() {
        currentIndex++;
        // With a null list the index keeps growing and getCurrentUrl returns null.
        if (videoUrls != null && currentIndex >= videoUrls.size())
            currentIndex = 0;
        return getCurrentUrl();
    }

    public VideoUrlInfo getCurrentVideoInfo() {
        try {
            return videoUrls == null || videoUrls.size() == 0 ? null : videoUrls.get(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getCurrentVideoUrls() {
        try {
            return videoUrls == null || videoUrls.size() == 0 ? null : videoUrls.get(currentIndex).urls;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public class VideoUrlInfo implements Serializable {
        public String definition;
        public int isDefault;
        public ArrayList<String> urls;
    }
}
