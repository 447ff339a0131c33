/*
 * Shows video items in a recycler list as rows with a cover and a title, using the multitype
 * library. The binder inflates layoutRes and wraps the row in a MoreVideoViewHolder, which caches
 * the cover and title views. On each bind the binder casts the raw item to MainVideoItem and hands
 * it to the holder. Items that belong to a collection show the collection's cover and title
 * instead of their own.
 */
package com.quadavan.movietv.video;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.main.bean.MainVideoItem;

public class MoreVideoAdapter extends me.drakeet.multitype.ItemViewBinder {
    /**
     * Layout inflated for every row; the int constructor replaces it, and the holder looks up
     * coverSdv and titleTv inside whatever layout is used.
     */
    int layoutRes = R.layout.video_info_land_more_video_item;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts are unchecked, so this binder must only receive MainVideoItem items and
        // holders made by createItemHolder.
        bindItem((MoreVideoViewHolder)holder,(MainVideoItem)item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return  createItemHolder(inflater, parent);
    }

    public MoreVideoAdapter() {
    }

    public MoreVideoAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }


    @NonNull
    protected MoreVideoViewHolder createItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(layoutRes, parent, false);
        return new MoreVideoViewHolder(root);
    }


    /**
     * Subclasses can override this to bind differently; the default just delegates to the holder.
     */
    protected void bindItem(@NonNull MoreVideoViewHolder holder, @NonNull MainVideoItem item) {
        holder.bind(item);
    }

    public static class MoreVideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        TextView titleView;
        public MainVideoItem item;

        MoreVideoViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.coverSdv);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
        }

        /**
         * The item is stored on the holder even when null, but the views are then left untouched,
         * so a recycled row keeps showing its previous content.
         */
        void bind(MainVideoItem item) {
            this.item = item;
            if(item != null) {
                if (item.collection != null) {
                    ImageLoader.loadImage(coverView, item.collection.cover, 480);
                    // A collection title gets a second line with the collection's total, so title
                    // "A" with total 12 renders as two lines, the second carrying 12.
                    titleView.setText(String.format("%s\n共%d部", item.collection.title, item.collection.total));
                } else {
                    ImageLoader.loadImage(coverView, item.cover, 480);
                    titleView.setText(item.title);
                }
            }
        }
    }
}
