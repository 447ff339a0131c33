/*
 * Shows the static no_follow_item layout for a NoFollow marker item.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;

import me.drakeet.multitype.ItemViewBinder;

public class NoFollowViewBinder extends ItemViewBinder<NoFollow, NoFollowViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.no_follow_item, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Nothing to bind: NoFollow has no fields and the layout is static.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoFollow noFollow) {
    }

    /**
     * Holds no view references because nothing in the row changes between binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
