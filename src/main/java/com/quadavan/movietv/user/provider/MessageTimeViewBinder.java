/*
 * Shows a time separator row with a message's creation time. It also holds the static formatter
 * that the notice and subscriber video binders call, so all of these rows format times the same
 * way.
 */
package com.quadavan.movietv.user.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.user.db.local.Message;

import me.drakeet.multitype.ItemViewBinder;

public class MessageTimeViewBinder extends ItemViewBinder<Message, MessageTimeViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.user_item_message_time, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Message message) {
        holder.time.setText(formatTimeStampString(holder.itemView.getContext(), message.createTime, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    /**
     * Passes the call straight to JoinUtils.formatTime; every call shown in this package passes
     * fullFormat false.
     */
    public static String formatTimeStampString(Context context, long when, boolean fullFormat) {
        return JoinUtils.formatTime(context, when, fullFormat);
    }
}
