/*
 * Where a title can be watched online: a count and a list of WatchSource entries, each with name,
 * icon, url, domain, type, free flag and linked up.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.user.db.remote.Account;

import java.io.Serializable;
import java.util.ArrayList;

public class WatchOnline implements Serializable {
    public ArrayList<WatchSource> sources;
    public int count;

    /**
     * An inner, non-static class, so each WatchSource instance is tied to an enclosing WatchOnline
     * and needs one to be created.
     */
    public class WatchSource extends BaseEntity {
        public long playSrcId;
        public String name;
        public String icon;
        public String url;
        public String domain;
        public long infoId;
        public int sn;
        //视频源类型
        public int type;
        /**
         * 是否可以免费观看 1：是 0：否
         */
        public int isFree;
        public int followType;
        public Account up;
    }
}
