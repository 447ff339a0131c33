/*
 * Binds like-style messages (UserMessageResponse.Message) into rows that show the liker's avatar
 * and nickname, the liked text, an optional bar name, an optional commentary card with cover and
 * title, and a formatted creation time. Each field is reset when its source is null, so recycled
 * rows do not keep values from an earlier item. The message is stored as the item view's tag, and
 * also as the card's tag when the card is shown. All clicks go to MessageCommentProvider.click,
 * which reads those tags to choose a destination.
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
import com.quadavan.movietv.user.db.remote.UserMessageResponse;

import me.drakeet.multitype.ItemViewBinder;

public class MessageApprovalProvider extends ItemViewBinder<UserMessageResponse.Message,MessageApprovalProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.user_item_message_approval_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserMessageResponse.Message item) {
        // The time is set for every item, whether or not it has content.
        holder.time.setText(MessageTimeViewBinder.formatTimeStampString(holder.itemView.getContext(), item.createTime, false));
        if (item.content != null){
            holder.box.setText(item.content.zanContent);
            // When the message names no bar, the label is hidden with GONE so it takes up no
            // space.
            if(item.content.bar != null){
                holder.circle.setText(item.content.bar.name);
                holder.circle.setVisibility(View.VISIBLE);
            }else{
                holder.circle.setText("");
                holder.circle.setVisibility(View.GONE);
            }
            if(item.content.zanUser != null){
                // zanUser supplies the avatar and nickname; without it both are blanked.
                holder.head.setImageURI(item.content.zanUser.head);
                holder.nick.setText(item.content.zanUser.nick);
            }else{
                holder.head.setImageURI("");
                holder.nick.setText("");
            }

        }else{
            // With no content, every text and image is blanked and the bar label is hidden.
            holder.box.setText("");
            holder.circle.setText("");
            holder.circle.setVisibility(View.GONE);
            holder.head.setImageURI("");
            holder.nick.setText("");
        }

        if(item.content != null && item.content.commentary != null){
            holder.commentaryLayout.setVisibility(View.VISIBLE);
            holder.cover.setImageURI(item.content.commentary.cover);
            holder.title.setText(item.content.commentary.title);
            // Tagging the card lets click() read the message from the card itself.
            holder.commentaryLayout.setTag(item);
        }else{
            holder.commentaryLayout.setVisibility(View.GONE);
        }
        // click() reads this tag for taps on the row, and through getParent() for head, nick and
        // circle taps whose parent is this view.
        holder.itemView.setTag(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        SimpleDraweeView head;
        TextView nick;
        TextView time;
        TextView circle;
        TextView box;
        View commentaryLayout;
        SimpleDraweeView cover;
        TextView title;
        public ViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        private void assignViews(View v) {
            head = (SimpleDraweeView)v.findViewById( R.id.head );
            nick = (TextView)v.findViewById( R.id.nick );
            circle = (TextView)v.findViewById( R.id.circle );
            time = (TextView)v.findViewById( R.id.time );
            box = (TextView)v.findViewById( R.id.box );
            commentaryLayout = v.findViewById( R.id.commentaryLayout );
            cover = (SimpleDraweeView)v.findViewById( R.id.cover );
            title = (TextView)v.findViewById( R.id.title );
            // Every listed child and the row root share one handler, which dispatches on the view
            // id.
            head.setOnClickListener(this);
            nick .setOnClickListener(this);
            circle .setOnClickListener(this);
            commentaryLayout.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reuses the comment provider's dispatch. For a head or nick tap on a like message,
            // commentUser is null, so zanUser's id is used.
            MessageCommentProvider.click(v);
        }
    }
}
