/*
 * Binds comment messages into rows that show the commenter's avatar and nickname, the comment
 * text, the commented-on text, an optional bar name, an optional commentary card and a formatted
 * time. Each field whose source is null is cleared, so recycled rows stay consistent. The message
 * is stored as the tag on the row and, when present, on the card. The static click method is
 * shared with MessageApprovalProvider: it recovers the message from a tag and, depending on the
 * view id, opens the author's page, the bar, or the video page, or otherwise routes the message's
 * uri.
 */
package com.quadavan.movietv.user.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.UriRouter;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.group.activity.BarActivity_;
import com.quadavan.movietv.user.db.remote.UserMessageResponse;
import com.quadavan.movietv.videoinfo.VideoInfoActivity_;

import me.drakeet.multitype.ItemViewBinder;

public class MessageCommentProvider extends ItemViewBinder<UserMessageResponse.Message,MessageCommentProvider.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.user_item_message_comment_text, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserMessageResponse.Message item) {
        // The time is filled for every item, including those without content.
        holder.time.setText(MessageTimeViewBinder.formatTimeStampString(holder.itemView.getContext(), item.createTime, false));

        if (item.content != null){
            holder.box.setText(item.content.commentedContent);
            // A null or empty comment shows as an empty string.
            holder.content.setText(!TextUtils.isEmpty(item.content.content) ? item.content.content : "");

            // When the message has no bar, the bar label is cleared and set to GONE.
            if(item.content.bar != null){
                holder.circle.setText(item.content.bar.name);
                holder.circle.setVisibility(View.VISIBLE);
            }else{
                holder.circle.setText("");
                holder.circle.setVisibility(View.GONE);
            }
            // commentUser supplies the avatar and nickname; without it both are blanked.
            if(item.content.commentUser != null){
                holder.head.setImageURI(item.content.commentUser.head);
                holder.nick.setText(item.content.commentUser.nick);
            }else{
                holder.head.setImageURI("");
                holder.nick.setText("");
            }

        }else{
            // With no content, every text and image is blanked and the bar label is hidden.
            holder.box.setText("");
            holder.content.setText("");
            holder.circle.setText("");
            holder.circle.setVisibility(View.GONE);
            holder.head.setImageURI("");
            holder.nick.setText("");
        }

        // The card is shown only when both content and its commentary exist; otherwise it is GONE
        // and receives no taps.
        if(item.content != null && item.content.commentary != null){
            holder.commentaryLayout.setVisibility(View.VISIBLE);
            holder.cover.setImageURI(item.content.commentary.cover);
            holder.title.setText(item.content.commentary.title);
            holder.commentaryLayout.setTag(item);
        }else{
            holder.commentaryLayout.setVisibility(View.GONE);
        }

        // The row tag is what click() reads for root taps, and through getParent() for header
        // taps.
        holder.itemView.setTag(item);
    }



    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        SimpleDraweeView head;
        TextView nick;
        TextView time;
        TextView circle;
        TextView box;
        TextView content;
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
            content = (TextView)v.findViewById( R.id.content );
            time = (TextView)v.findViewById( R.id.time );
            box = (TextView)v.findViewById( R.id.box );
            commentaryLayout = v.findViewById( R.id.commentaryLayout );
            cover = (SimpleDraweeView)v.findViewById( R.id.cover );
            title = (TextView)v.findViewById( R.id.title );
            // Every child and the root share onClick, which hands the view to the static click
            // method.
            head.setOnClickListener(this);
            nick .setOnClickListener(this);
            circle .setOnClickListener(this);
            commentaryLayout.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            click(v);
        }
    }

    public static void click(View v) {
        UserMessageResponse.Message message = null;

        // The view id decides both where the message is read from and which screen opens.
        int id = v.getId();
        // Header views carry no tag themselves; the message sits on their parent
        if(id == R.id.head || id == R.id.nick || id == R.id.circle){
            message = (UserMessageResponse.Message) ((ViewGroup)v.getParent()).getTag();
        }else{
            message = (UserMessageResponse.Message) v.getTag();
        }

        // A view with no message tag, or a message without content, ends the click with no
        // navigation.
        if(message == null || message.content == null)
            return ;

        if(id == R.id.head || id == R.id.nick){
            // uid falls back from commentUser to zanUser to 0; a like message with no commentUser
            // and a zanUser id of 42 opens author 42.
            long uid = 0;
            if(message.content.commentUser == null){
                uid = message.content.zanUser == null ? 0 : message.content.zanUser.id;
            }else{
                uid = message.content.commentUser.id;
            }
            // Opens AuthorCreationActivity for the chosen uid, which may be 0 when neither user is
            // set.
            AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(uid).start();
        }else if(id == R.id.circle){
            // A bar tap does nothing when the message has no bar.
            if(message.content.bar != null){
                BarActivity_.intent(v.getContext()).putUpId(message.content.bar.upId).start();
            }

        }else if(id == R.id.commentaryLayout){
            if(message.content.commentary != null){
                // The card opens the video page, passing both the commentary's articleId and its
                // id.
                VideoInfoActivity_.builder(v.getContext()).setArticleId(message.content.commentary.articleId).setVideoId(message.content.commentary.id).start();
            }
        }else{
            // Any other id, including the row root, sends message.content.uri to UriRouter.
            UriRouter.routeUrl(v.getContext(), message.content.uri);
        }
    }
}
