/*
 * Shows an outgoing image message: the head is the current user's avatar read from UserPrefs, and
 * the content image is sized to the message's ratio. Clicking the image opens a gallery with just
 * that picture. userPrefs is created in onCreateViewHolder, and RecyclerView always creates a
 * holder before binding one, so bind always finds it set.
 */
package com.quadavan.movietv.user.provider;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.fragment.MomentGalleryFragment_;
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.db.local.Message;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class MessageToImageViewBinder extends ItemViewBinder<Message, MessageToImageViewBinder.ViewHolder> {

    /**
     * Replaced each time a holder is created; bind relies on at least one creation having happened
     * first.
     */
    UserPrefs userPrefs;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.user_item_message_to_image, parent, false);
        userPrefs = new UserPrefs(inflater.getContext());
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Message messageTo) {
        // The avatar is read from preferences on every bind, so a changed avatar shows once a row
        // is bound again.
        holder.head.setImageURI(userPrefs.getHead().get());
        // e.g. width 300 and height 600 give 0.5, a tall image; zero or negative height gives a
        // square and avoids dividing by zero.
        if (messageTo.height > 0){
            holder.content.setAspectRatio(messageTo.width * 1.0f / messageTo.height);
        }else{
            holder.content.setAspectRatio(1);
        }
        holder.content.setImageURI(messageTo.image);
        // The tag is read by onClick; setting it on every bind keeps recycled rows opening their
        // current image.
        holder.content.setTag(messageTo.image);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        com.facebook.drawee.view.SimpleDraweeView head;
        com.facebook.drawee.view.SimpleDraweeView content;
        ViewHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            content = (SimpleDraweeView) itemView.findViewById(R.id.content);
            content.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A null tag, before any image is bound, makes the click do nothing.
            Object obj = v.getTag();
            if (obj != null){
                ArrayList<String> pics = new ArrayList<>();
                pics.add((String) obj);
                // The gallery gets a one-item list under "pics", and "currIndex" 0 selects that
                // item.
                Bundle bundle = new Bundle();
                bundle.putSerializable("pics", pics);
                bundle.putInt("currIndex", 0);
                PageFrameActivity.launch(v.getContext(), MomentGalleryFragment_.class.getName(), bundle);
            }
        }
    }
}
