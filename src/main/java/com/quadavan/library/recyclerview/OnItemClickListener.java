package com.quadavan.library.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A tap on an item; position counts items of the wrapped adapter only. */
public interface OnItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder holder);
}
