/*
 * Shows a link message: the title of the attached article and a nested vertical list of its watch
 * sources, each drawn by MessageLinkItemViewBinder, next to the group's icon. Each holder builds
 * its own nested adapter once in its constructor, and bind only replaces that adapter's items.
 * Nested scrolling is turned off on the inner list, so it scrolls with the outer one.
 */
package com.quadavan.movietv.user.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.local.Message;
import com.quadavan.movietv.user.db.local.WatchSource;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class MessageLinkViewBinder extends ItemViewBinder<com.quadavan.movietv.user.db.local.Message, MessageLinkViewBinder.ViewHolder> {
    Group group;

    public  MessageLinkViewBinder(Group group){
        this.group = group;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.user_item_message_link, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull com.quadavan.movietv.user.db.local.Message message) {
        if (message.article != null){
            ((MultiTypeAdapter)holder.recyclerView.getAdapter()).setItems(message.article.sources == null  ? new ArrayList() : new ArrayList(message.article.sources));
            holder.title.setText(message.article.articleName);
        } else {
            ((MultiTypeAdapter) holder.recyclerView.getAdapter()).setItems(new ArrayList());
            holder.title.setText("");
        }

        if (group != null){
            holder.head.setImageURI(group.icon);
        }else{
            // The empty URI clears an icon left over from an earlier bind.
            holder.head.setImageURI("");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        com.facebook.drawee.view.SimpleDraweeView head;
        RecyclerView recyclerView;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Turning this off keeps the inner list from taking scroll gestures from the outer
            // one.
            recyclerView.setNestedScrollingEnabled(false);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            // WatchSource is the only type registered, and it matches what bind puts into the
            // list.
            adapter.register(com.quadavan.movietv.user.db.local.WatchSource.class, new MessageLinkItemViewBinder());
            recyclerView.setAdapter(adapter);
        }
    }
}
