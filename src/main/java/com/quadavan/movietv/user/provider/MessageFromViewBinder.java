/*
 * Shows an incoming text message: the content view gets the message text, and the head view gets
 * the icon of the group passed to the constructor. When that group is null, bind does not touch
 * the head view. The holder only looks up its two views and handles no clicks.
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
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;

import me.drakeet.multitype.ItemViewBinder;

public class MessageFromViewBinder extends ItemViewBinder<Message, MessageFromViewBinder.ViewHolder> {
    /**
     * Shared by every row this binder binds; null is allowed and only skips the head icon.
     */
    Group group;

    public  MessageFromViewBinder(Group group){
        this.group = group;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.user_item_message_from, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Message message) {
        holder.content.setText(message.content);
        if (group != null){
            holder.head.setImageURI(group.icon);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        com.facebook.drawee.view.SimpleDraweeView head;
        TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
