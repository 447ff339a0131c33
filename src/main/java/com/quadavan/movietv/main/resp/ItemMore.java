/*
 * Abstract list entry with a count, a type and an arbitrary tag. Subclasses supply the click
 * behaviour through onClick.
 */
package com.quadavan.movietv.main.resp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.SortItem;

public abstract class ItemMore extends BaseEntity implements SortItem {
    public int count;
    public int type;
    public Object tag;

    /**
     * With this constructor, type stays 0 and tag stays null.
     */
    public ItemMore (int count) {
        this.count = count;
    }

    public ItemMore (int type, int count, Object tag) {
        this.type = type;
        this.count = count;
        this.tag = tag;
    }

    /**
     * 9999 is the largest sort value among the blocks shown, which use 320, 670 and 700.
     */
    @Override
    public int sort() {
        return 9999;
    }

    public abstract void onClick(View v, RecyclerView.ViewHolder viewHolder);
}
