/*
 * Fills a list with video rows: each row's view is inflated once, and each bind shows an item's
 * cover and title. The ViewHolder is its own click listener and opens VideoInfoActivity_ for the
 * item bound last. The list passed in is held as given, not copied, so changes to it must be
 * followed by a notify call on this adapter.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import java.util.ArrayList;

/**
 * Rows of the "more videos" sheet: cover and title; a tap opens that video.
 */
public class VideoMoreAdapter extends RecyclerView.Adapter<VideoMoreAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<MainVideoItem> items;

    public VideoMoreAdapter(Context context, ArrayList<MainVideoItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.video_info_land_more_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView coverView;
        TextView titleView;
        MainVideoItem item;

        ViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.coverSdv);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            // One listener per holder, set once and reused across binds; the item field tells
            // which video a tap opens.
            itemView.setOnClickListener(this);
        }

        void bind(MainVideoItem item) {
            // Kept so a tap opens the video the row shows now, not the one it was first bound to.
            this.item = item;
            ImageLoader.loadImage(coverView, item.cover, 480);
            titleView.setText(item.title);
        }

        @Override
        public void onClick(View v) {
            // No item is held until the first bind, so an early tap does nothing.
            if (item != null) {
                VideoInfoActivity_.builder(v.getContext()).setVideoItem(item).start();
            }
        }
    }
}
