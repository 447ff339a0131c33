/*
 * Binds a MainVideoItem as a cover tile with a title and ranking, and opens VideoInfoActivity_ for
 * its id when tapped. The width given to the constructor chooses the layout, the tile width and
 * the image load size. SerializeTimelineViewBinder passes a computed third of the screen width.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

public class SeriesItemViewBinder extends BaseBinder<MainVideoItem, SeriesItemViewBinder.ViewHolder> {

    /**
     * -1 means no fixed width: series_item_1 is inflated and images load at 480.
     */
    int itemWidth = -1;

    public SeriesItemViewBinder(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(itemWidth == -1 ?  R.layout.series_item_1 : R.layout.series_item, parent, false);
        // Any positive width forces the root's width, while 0 or any other negative keeps the
        // series_item layout's own width. For example, 326 inflates series_item and sets the root
        // to 326 pixels.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams p = root.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                root.setLayoutParams(p);
            } else {
                p.width = itemWidth;
            }
        }
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseBinder.ViewHolder<MainVideoItem> implements View.OnClickListener {
        SimpleDraweeView coverDraweeView = f(R.id.coverDraweeView);
        TextView textView = f(R.id.textView);
        TextView countTextView = f(R.id.countTextView);

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(MainVideoItem data) {
            super.bindData(data);
            ImageLoader.loadImage(coverDraweeView, data.cover, itemWidth == -1 ? 480 : itemWidth);
            textView.setText(data.title);
            // Appending an empty string turns ranking into its text form for setText.
            countTextView.setText(data.ranking + "");
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                VideoInfoActivity_.builder(v.getContext())
                        .setVideoId(data.id)
                        .start();
            }
        }
    }
}
