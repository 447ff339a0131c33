/*
 * Renders one subscribed series as a card with cover, uploader, status badge, total-parts line and
 * part count, and opens the video detail screen on tap. bindData stores the item as the root
 * view's tag and fills the views, and onClick reads that tag back, so the holder keeps no item
 * field.
 */
package com.quadavan.movietv.main.bean;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import me.drakeet.multitype.ItemViewBinder;

public class SerializeSubscribeItemViewBinder extends ItemViewBinder<SerializeSubscribeItem, SerializeSubscribeItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.main_index_serialize_subscribe_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SerializeSubscribeItem item) {
        holder.bindData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView desc;
        TextView nick;
        SimpleDraweeView image;
        SimpleDraweeView head;
        TextView status;
        View singleLayout;
        TextView part;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            nick = (TextView) itemView.findViewById(R.id.nick);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            status = (TextView) itemView.findViewById(R.id.status);

            singleLayout = itemView.findViewById(R.id.singleLayout);
            part = (TextView) itemView.findViewById(R.id.part);

            itemView.setOnClickListener(this);
        }

        public void bindData(SerializeSubscribeItem data) {
            itemView.setTag(data);
            // Example: part 3 shows "看到第3P".
            part.setText(String.format("看到第%dP", data.part));
            title.setText(data.name);
            image.setImageURI(data.cover);
            // Without an uploader, the head image and nick are cleared, so a recycled card does
            // not show the previous item's uploader.
            if (data.up != null) {
                head.setImageURI(data.up.head);
                nick.setText(data.up.nick);
            } else {
                // The cast picks the Uri overload of setImageURI, since a bare null would be
                // ambiguous.
                head.setImageURI((Uri) null);
                nick.setText("");
            }
            // Status 2 activates the badge and selects one label; any other status gets the other
            // label.
            status.setActivated(data.status == 2);
            status.setText(data.status == 2 ? "完" : "更");

            // The same status test picks the total line. Example: total 12 gives "12P完结" for
            // status 2 and "更至12P" otherwise.
            if(data.status == 2){
                desc.setText(String.format("%dP完结", data.total));
            }else{
                desc.setText(String.format("更至%dP", data.total));
            }
        }

        @Override
        public void onClick(View v) {
            // The tag set in bindData carries the item; a null tag, as before any bind, makes the
            // click do nothing.
            SerializeSubscribeItem data = (SerializeSubscribeItem) v.getTag();
            if (data != null) {
                VideoInfoActivity_
                        .builder(v.getContext())
                        .setVideoId(data.cid)
                        .start();
            }
        }

    }
}
