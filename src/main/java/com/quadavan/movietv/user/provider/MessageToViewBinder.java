/*
 * Shows an outgoing text message: the message text, with the current user's avatar from UserPrefs
 * as the head. The prefs object is created when a holder is created, and RecyclerView always does
 * that before any bind, so bind can use it.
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
import com.quadavan.movietv.user.account.UserPrefs;
import com.quadavan.movietv.user.db.local.Message;

import me.drakeet.multitype.ItemViewBinder;

public class MessageToViewBinder extends ItemViewBinder<Message, MessageToViewBinder.ViewHolder> {

    /**
     * Created in onCreateViewHolder and used only by bind; it is never null by the time a row is
     * bound.
     */
    UserPrefs userPrefs;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.user_item_message_to, parent, false);
        userPrefs = new UserPrefs(inflater.getContext());
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Message messageTo) {
        // The avatar is read again on each bind, so an updated avatar shows on rows bound later.
        holder.head.setImageURI(userPrefs.getHead().get());
        holder.content.setText(messageTo.content);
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
