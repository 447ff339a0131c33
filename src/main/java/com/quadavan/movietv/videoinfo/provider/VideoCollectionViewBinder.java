/*
 * Shows a collection entry in a multitype list as a cover image, an item count and a two-line
 * title, and opens the collection's detail page when tapped. onBindViewHolder fills the row and
 * stores the bound Collection as the row's view tag. The click handler in ViewHolder reads that
 * tag back, so a tap always acts on whatever item the recycled row last showed. The collection id
 * and title go to the detail fragment as Bundle arguments.
 */
package com.quadavan.movietv.videoinfo.provider;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.image.ImageLoader;
import com.quadavan.movietv.main.fragment.HejiDetailFragment_;
import com.quadavan.movietv.videoinfo.response.Collection;

import me.drakeet.multitype.ItemViewBinder;

public class VideoCollectionViewBinder extends ItemViewBinder<Collection, VideoCollectionViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_info_desc_collection_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Collection data) {
        // The cover URL and the value 480 go to the shared ImageLoader as they stand.
        ImageLoader.loadImage(holder.image, data.cover, 480);
        // The count is formatted as a whole number, so a total of 12 puts 12 between the fixed
        // characters of the format.
        holder.title.setText(String.format("共%d部", data.total));
        // The newline puts the collection title on the first line and the fixed suffix on a second
        // line.
        holder.name.setText(String.format("%s\n合辑", data.title));
        // The tag is the only link between the bound data and the click handler below; without it
        // onClick would find null and do nothing.
        holder.itemView.setTag(data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView image;
        TextView title;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            // One listener per holder is enough because the item comes from the tag at click time,
            // not from a field set when the holder is built.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Null when the row was never bound, in which case the tap is ignored.
            Collection data = (Collection) v.getTag();
            if(data != null) {
                Bundle args = new Bundle();
                // The keys "collectionId" and "name" must match what the detail fragment reads
                // from its arguments.
                args.putLong("collectionId", data.id);
                args.putString("name", data.title);
                PageFrameActivity.launch(v.getContext(), HejiDetailFragment_.class.getName(), args);
            }
        }
    }
}
