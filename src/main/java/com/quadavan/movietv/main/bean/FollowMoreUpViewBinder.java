/*
 * Binds an Account as a row with avatar, name, text and a follow button that shows only while the
 * account is not followed. A row tap opens the account's creation page. A follow tap either starts
 * login or sends a follow request; on success it hides the button, marks the account followed and
 * posts a FollowEvent. FollowHotUpViewBinder's holder extends this one to reuse the same views and
 * handlers.
 */
package com.quadavan.movietv.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.net.response.BaseResponse;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.UpMainCreationActivity_;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.user.event.FollowEvent;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;

import rx.Subscriber;

public class FollowMoreUpViewBinder extends ItemViewBinder<Account, FollowMoreUpViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected FollowMoreUpViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.follow_more_up_item, parent, false);
        return new FollowMoreUpViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowMoreUpViewBinder.ViewHolder holder, @NonNull Account followMoreUp) {
        holder.bindUpData(followMoreUp);
    }

    /**
     * Static and package-visible so FollowHotUpViewBinder can subclass it and call bindUpData.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Last account bound; both click paths read it, and taps do nothing until one has been
         * bound.
         */
        Account up;
        SimpleDraweeView avatar;
        TextView name;
        TextView message;
        TextView follow;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.message);
            follow = (TextView) itemView.findViewById(R.id.follow);
            // The button keeps the selected state for the holder's whole life; bindUpData only
            // toggles its visibility.
            follow.setSelected(true);
            follow.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bindUpData(Account up){
            // A null account leaves the previous account and views as they were, so a recycled
            // holder keeps showing its last row.
            if(up != null){
                this.up = up;
                avatar.setImageURI(up.head);
                name.setText(up.nick);
                message.setText(up.text);
                //0未关注
                follow.setVisibility(up.follow==0?View.VISIBLE:View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if(up != null) {
                if(v == itemView)
                    UpMainCreationActivity_.intentBuilder(v.getContext()).targetUid(up.id).start();
                else if(v == follow){
                    if (LoginHelper.isLoggedIn(v.getContext())) {
                        // The account is captured now because up may point to a different account
                        // by the time the response arrives, if the holder has been rebound.
                        final Account target = up;
                        ApiFactory.getInstance(v.getContext()).getService()
                                .followBar(target.id).subscribe(new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request only logs, so the button stays visible and the
                                // follow flag is unchanged, and the user can tap again.
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                if (baseResponse != null) {
                                    // Only code 0 counts as success. On success the button hides
                                    // if the row still shows the tapped account, that account's
                                    // flag becomes 1, and a FollowEvent is posted so
                                    // other screens can update.
                                    if (baseResponse.code == 0) {
                                        if (up == target)
                                            follow.setVisibility(View.GONE);
                                        target.follow = 1;
                                        EventBus.getDefault().post(new FollowEvent(target, true));
                                    }
                                }
                            }
                        });
                    } else {
                        // Logged-out users are sent to login, and this tap sends no follow
                        // request.
                        LoginHelper.startLogin(v.getContext());
                    }
                }
            }
        }
    }

}
