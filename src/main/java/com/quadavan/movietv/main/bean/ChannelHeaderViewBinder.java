/*
 * Shows the channel header row by using one BannerView, supplied at construction, as the row's
 * whole view; binding copies nothing from the ChannelHeader, so the row shows whatever that
 * BannerView already holds.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.main.view.BannerView;

import me.drakeet.multitype.ItemViewBinder;

public class ChannelHeaderViewBinder extends ItemViewBinder<ChannelHeader,
        ChannelHeaderViewBinder.ViewHolder> {

    BannerView bannerView;
    public ChannelHeaderViewBinder(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @NonNull
    @Override
    protected ChannelHeaderViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                    @NonNull ViewGroup parent) {
        // Each call wraps the same BannerView instance; once it sits in one parent, a second
        // holder would reuse a view that already has a parent.
        return new ChannelHeaderViewBinder.ViewHolder(bannerView);
    }

    /**
     * Left empty: the item's bannerItems are not read here.
     */
    @Override
    protected void onBindViewHolder(@NonNull ChannelHeaderViewBinder.ViewHolder holder, @NonNull ChannelHeader item) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
