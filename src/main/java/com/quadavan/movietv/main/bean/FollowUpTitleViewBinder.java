/*
 * Renders a FollowUpTitle as a single text row, inflating the title layout and copying the item's
 * text into its title view on each bind.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;

import me.drakeet.multitype.ItemViewBinder;

public class FollowUpTitleViewBinder extends ItemViewBinder<FollowUpTitle, FollowUpTitleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected FollowUpTitleViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.follow_up_title_item, parent, false);
        return new FollowUpTitleViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowUpTitleViewBinder.ViewHolder holder, @NonNull FollowUpTitle followHotUp) {
        holder.title.setText(followHotUp.text);
    }

    /**
     * The holder only caches the title view, so binding skips a lookup each time; the binder
     * writes to that view directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
