/*
 * Binds video comments into the comment_item_ovum row with avatar, nickname, date, content, reply
 * count and a like button. initView wires tapping the avatar or nickname to the author's page. It
 * also wires the like button to a toggle request whose endpoint depends on getCommentType. On
 * success that request updates the model and, if the holder still shows the same item, the views.
 * toView copies the item's fields into the views on each bind.
 */
package com.quadavan.movietv.comment.support.provider;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.comment.db.remote.VideoComment;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.BaseItemAdapter;

import rx.Subscriber;

public abstract class BaseVideoCommentVP<C extends VideoComment, V extends BaseVideoCommentVP.ViewHolder<C>> extends BaseItemAdapter<C, V> {

    @Override
    public int resId() {
        return R.layout.comment_item_ovum;
    }

    @Override
    protected V newInstance(View root) {
        return (V) new ViewHolder(root);
    }

    public static class ViewHolder<T extends VideoComment> extends BaseItemAdapter.BaseViewHolder<T> {

        public SimpleDraweeView headImg;
        public TextView nickTxt;
        public TextView timeTxt;
        public TextView contentTxt;
        public TextView zanTxt;
        public TextView commentCntTxt;
        public FrameLayout tailFl;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            fastInit();

            // One listener serves both avatar and nickname, reading itemValue at tap time so it
            // follows the currently bound item. Nothing happens when there is no item or no user.
            View.OnClickListener userClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemValue != null && itemValue.user != null) {
                        AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(itemValue.user.id).start();
                    }
                }
            };

            headImg.setOnClickListener(userClickListener);
            nickTxt.setOnClickListener(userClickListener);


            zanTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!LoginHelper.isLoggedIn(v.getContext())) {
                        LoginHelper.startLogin(v.getContext());
                    } else {
                        // Disabling the button blocks a duplicate toggle while a request runs;
                        // onEnd enables it again.
                        v.setEnabled(false);
                        // The item is captured before the request so that a late response updates
                        // the comment that was tapped, even if the holder was rebound.
                        final T item = itemValue;
                        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                            @Override
                            public void onEnd() {
                                v.setEnabled(true);
                            }

                            @Override
                            public void onDataResponse(String o) {
                                // Liking adds one, and unliking subtracts one but stops at 0. For
                                // example, zanCount 0 with isZan 1 stays 0 while isZan becomes 0.
                                if (item.isZan == 0) {
                                    item.zanCount++;
                                } else {
                                    if (item.zanCount > 0) {
                                        item.zanCount--;
                                    }
                                }
                                item.isZan = item.isZan ^ 1;
                                // After a rebind the model is still updated, but the views now
                                // belong to another item and are skipped.
                                if (item != itemValue) {
                                    return;
                                }
                                zanTxt.setText(String.valueOf(item.zanCount));

                                v.setActivated(item.isZan == 1);
                                zanTxt.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zan_scale));
                            }
                        };
                        // Only a type of -101 goes to zanTalk; every other value uses
                        // zanFilmComment. Both send the target state isZan XOR 1.
                        if(getCommentType() == -101){
                            ApiFactory.getInstance(v.getContext()).getService()
                                    .zanTalk(item.id, item.isZan ^ 1).subscribe(subscriber);
                        }else {
                            ApiFactory.getInstance(v.getContext()).getService()
                                    .zanFilmComment(item.id, item.isZan ^ 1).subscribe(subscriber);
                        }

                    }
                }
            });
        }

        /**
         * Override to return -101 to route zan toggles to zanTalk, the commentary endpoint.
         */
        protected int getCommentType(){
            return 0;
        }


        @Override
        public void toView(final T data) {

            // Avatar and nickname are set only when a user is present.
            if (data.user != null) {
                headImg.setImageURI(data.user.head);
                nickTxt.setText(JoinUtils.formatText(data.user.nick));
            }
            timeTxt.setText(JoinUtils.formatDate(data.createTime));
            // A zero reply count hides the counter.
            if (data.replyCount == 0) {
                commentCntTxt.setVisibility(View.GONE);
            } else {
                commentCntTxt.setVisibility(View.VISIBLE);
                commentCntTxt.setText(String.valueOf(data.replyCount));
            }
            // A null extend leaves the content text as it is.
            if (data.extend != null) {
                contentTxt.setText(JoinUtils.formatText(data.extend.text));
            }
            zanTxt.setText(String.valueOf(data.zanCount));
            zanTxt.setActivated(data.isZan == 1);
        }
    }
}
