/*
 * A list of newest resources that works as a response page, a recommend entry and a sortable item.
 * getItems prefers templist over list. Paging always reports no more pages, with page token "0".
 * sort returns a fixed 750, and getValue returns this object only when list has entries.
 */
package com.quadavan.movietv.main.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.library.net.response.ResponseItems;
import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.main.bean.RecommendType;
import com.quadavan.movietv.main.bean.SortItem;

import java.util.ArrayList;
import java.util.List;

public class NewestResourceList extends BaseEntity implements ResponseItems, RecommendType, SortItem {
    public List<NewestResource> list;
    public ArrayList templist;

    @Override
    public List getItems() {
        // Once templist is set it wins over list, even if it is empty.
        if (templist != null) return templist;
        return list;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public String getMorePage() {
        return "0";
    }


    @Override
    public int sort() {
        return 750;
    }

    @Override
    public Object getValue() {
        // When CollectionUtils reports list as empty, getValue returns null instead of this entry.
        if (CollectionUtils.isEmpty(list)) return null;
        return this;
    }

    public static class NewestResource extends BaseEntity{

        public int type; //类型
        public int animeType; //视频类型
        public String cover;//封面
        public String title;//标题
        public String source;//视频源
        public double dbRate;
        public String name;//名字
        public long aid;
        public long createTime;//发布时间
        public long releaseDate;

    }

}
