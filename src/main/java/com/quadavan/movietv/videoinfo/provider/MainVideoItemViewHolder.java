/*
 * Holds the views of one video row. The constructor looks up the views and makes the holder the
 * row's click listener. setData keeps the item and fills in cover, title, avatar and nickname. A
 * click then opens VideoInfoActivity_ for the stored item.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

public class MainVideoItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView nick;
    SimpleDraweeView head;
    SimpleDraweeView image;
    TextView title;
    TextView pos;
    MainVideoItem item;

    public MainVideoItemViewHolder(View view) {
        super(view);
        nick = (TextView) view.findViewById(R.id.nick);
        head = (SimpleDraweeView) view.findViewById(R.id.head);
        image = (SimpleDraweeView) view.findViewById(R.id.image);
        title = (TextView) view.findViewById(R.id.title);
        view.setOnClickListener(this);
    }

    public void setData(MainVideoItem data) {
        this.item = data;
        // The cover goes through ImageLoader rather than setImageURI, with a fixed size argument.
        ImageLoader.loadImage(image, data.cover, 480);
        title.setText(String.valueOf(data.title));
        // Avatar and nickname come from the uploader and are cleared when none is present.
        if(data.up != null){
            head.setImageURI(data.up.head);
            nick.setText(data.up.nick);
        } else {
            // The Uri cast picks the setImageURI(Uri) overload; a bare null would be ambiguous
            // between the Uri and String overloads.
            head.setImageURI((Uri) null);
            nick.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        // item is null until setData has run, so a click before binding does nothing.
        if (this.item != null) {
            try {
                MainVideoItem item = this.item;
                // Any exception from building or starting the activity is caught and printed, so a
                // failed launch does not crash the click handler.
                VideoInfoActivity_.builder(v.getContext()).setVideoItem(item).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
