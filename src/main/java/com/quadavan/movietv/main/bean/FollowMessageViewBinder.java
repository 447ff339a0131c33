/*
 * Binds a Group as a conversation row with avatar, name, last message, time, an unread badge and a
 * delete control. The Group is stored as the tag of the row and of its content area. Tapping the
 * content reads it back, clears the unread count, and opens either the feedback screen or the
 * subscriber screen for an Account built from the group. Delete taps pass the holder's adapter
 * position to the OnDeleteListener from the constructor.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.setting.FeedbackActivity_;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.remote.Account;

import me.drakeet.multitype.ItemViewBinder;

public class FollowMessageViewBinder extends ItemViewBinder<Group, FollowMessageViewBinder.ViewHolder> {

    /**
     * Called on every delete tap with no null check, so it must be set before rows can be tapped.
     */
    public OnDeleteListener listener;
    public FollowMessageViewBinder(OnDeleteListener listener){
            this.listener = listener;
    }

    @NonNull
    @Override
    protected FollowMessageViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.follow_message_item, parent, false);
        return new FollowMessageViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowMessageViewBinder.ViewHolder holder, @NonNull Group group) {
        holder.bindData(group);
        // onClick reads the tag that bindData set on contentView, not this one.
        holder.itemView.setTag(group);
    }

    public interface OnDeleteListener{
        /**
         * position is the holder's adapter position at tap time, which RecyclerView reports as
         * NO_POSITION (-1) when the holder has no valid position.
         */
        void onDelete(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        SimpleDraweeView avatar;
        TextView name;
        TextView time;
        TextView message;
        TextView count;
        TextView delete;
        View contentView;

        ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.contentView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            message = (TextView) itemView.findViewById(R.id.message);
            count = (TextView) itemView.findViewById(R.id.count);
            delete = (TextView) itemView.findViewById(R.id.delete);
            contentView.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        public void bindData(Group group) {
            contentView.setTag(group);
            avatar.setImageURI(group.icon);
            name.setText(group.name);
            // Without message content the time, text and badge are all hidden, so the row shows
            // only avatar and name.
            if(group.message == null || TextUtils.isEmpty(group.message.content)){
                time.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                count.setVisibility(View.GONE);
            }else {
                time.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);
                String time = JoinUtils.formatTime(group
                        .updateTime);
                this.time.setText(time);
                message.setText(group.message.content);
                // Badge rule: 0 or less hides it, 1 to 99 shows the number, and anything larger is
                // capped, so 150 shows 99+.
                if(group.unread > 0){
                    count.setVisibility(View.VISIBLE);
                    if(group.unread<100) {
                        count.setText(String.valueOf(group.unread));
                    }else{
                        count.setText("99+");
                    }
                }else{
                    count.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if(v == contentView) {
                Object tag = v.getTag();
                if (tag != null) {
                    Group group = (Group) tag;
                    Account account = new Account();
                    // The Account carries the group's id, name and icon to the subscriber screen,
                    // and its id also picks the destination below.
                    account.id = Long.valueOf(group.groupId);
                    account.nick = group.name;
                    account.head = group.icon;
                    // Only the in-memory Group and the badge are reset; no save call is made here.
                    group.unread = 0;
                    count.setVisibility(View.GONE);
                    // account id 1 opens the feedback screen
                    if(account.id == 1){
                        FeedbackActivity_.intentBuilder(v.getContext()).start();
                    }else{
                        SubscriberActivity_.intentBuilder(v.getContext()).setUp(account).start();
                    }
                }
            }
            else if(v == delete)
                listener.onDelete(getAdapterPosition());
        }
    }
}
