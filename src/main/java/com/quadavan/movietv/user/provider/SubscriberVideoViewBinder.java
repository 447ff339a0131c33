/*
 * Shows a video update from a followed uploader: title, cover image and formatted creation time.
 * Bind tags the inner message view with the UpMessage. Clicking that view reads the tag and opens
 * VideoInfoActivity for the video id. Rows without a message get empty text and image, and their
 * clicks do nothing.
 */
package com.quadavan.movietv.user.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.db.remote.UpMessage;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import me.drakeet.multitype.ItemViewBinder;

public class SubscriberVideoViewBinder extends ItemViewBinder<UpMessage, SubscriberVideoViewBinder.ViewHolder> {



  @NonNull @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.user_item_subscriber_video, parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UpMessage item) {
    // Clearing both fields when there is no message keeps a recycled row from showing the previous
    // video.
    if(item.message != null) {
      holder.title.setText(item.message.title);
      holder.image.setImageURI(item.message.cover);
    } else {
      holder.title.setText("");
      holder.image.setImageURI("");
    }

    // Uses the shared short format so these times match the other message rows.
    holder.time.setText(MessageTimeViewBinder.formatTimeStampString(holder.itemView.getContext(), item.createTime, false));

    // The tag goes on the message view, not the whole row, because only that view listens for
    // clicks.
    holder.message.setTag(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title;
    SimpleDraweeView image;
    TextView time;
    View message;

    public ViewHolder(View itemView) {
      super(itemView);

      title = (TextView) itemView.findViewById(R.id.title);
      image = (SimpleDraweeView) itemView.findViewById(R.id.image);
      time = (TextView) itemView.findViewById(R.id.time);
      message = itemView.findViewById(R.id.message);

      message.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      Object object = v.getTag();
      if (object != null) {
        UpMessage item = (UpMessage) object;
        // The tag can hold an item without a message, so this check keeps the builder from reading
        // its id.
        if(item.message != null) {
          VideoInfoActivity_.builder(v.getContext())
              .setVideoId(item.message.id)
              .start();
        }
      }
    }
  }
}
