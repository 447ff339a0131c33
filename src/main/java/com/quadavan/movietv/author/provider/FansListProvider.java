/*
 * Binds a FollowUser to a row showing an avatar and a nickname. Tapping the row opens
 * SubscriberActivity_ for that user, passing the user's id and the user itself as an Account. The
 * click listener is set once per holder in initView and reads itemValue at tap time, so a recycled
 * row opens the user it currently shows.
 */
package com.quadavan.movietv.author.provider;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.FollowUser;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.user.SubscriberActivity_;
import com.quadavan.movietv.user.db.remote.Account;

public class FansListProvider extends BaseItemAdapter<FollowUser, FansListProvider.ViewHolder>{

    @Override
    public int resId() {
        return R.layout.user_item_fans;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseViewHolder<FollowUser> {

        SimpleDraweeView head;
        TextView nick;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            head = findView(R.id.head);
            nick = findView(R.id.nick);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the bound FollowUser to also be an Account; otherwise the
                    // tap throws ClassCastException.
                    SubscriberActivity_.intentBuilder(v.getContext()).setUpid(itemValue.id).setUp((Account) itemValue).start();
                }
            });
        }

        @Override
        public void toView(FollowUser data) {
            head.setImageURI(data.head);
            // String.valueOf shows a null nick as the text "null" instead of throwing.
            nick.setText(String.valueOf(data.nick));
        }
    }

}
