/*
 * Binds a comment row: author avatar and nickname, time, content and a like counter, with the
 * reply count always hidden. initView, run once per holder, makes the avatar and nickname open the
 * author's creation page for the item bound at click time. toView fills the fields and installs a
 * like toggle that requires login, disables the button while the request runs, and sends the
 * opposite of the current state. On success the captured item's count and flag are flipped, and
 * the row is redrawn only if the holder still shows that item.
 */
package com.quadavan.movietv.comment.support.provider;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.library.util.JoinUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.comment.db.remote.Comment;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.BaseItemAdapter;

import rx.Subscriber;

/**
 * Generic so that subclasses can bind their own Comment types and holder types to the same layout.
 */
public class BaseCommentVP<C extends Comment, V extends BaseCommentVP.ViewHolder<C>> extends BaseItemAdapter<C, V> {

    @Override
    public int resId() {
        return R.layout.comment_item_ovum;
    }

    @Override
    protected V newInstance(View root) {
        // The unchecked cast holds only when V is this ViewHolder itself; a subclass that uses a
        // derived holder must override this.
        return (V) new ViewHolder(root);
    }

    public static class ViewHolder<T extends Comment> extends BaseViewHolder<T> {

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
            // Hidden once here, and toView never shows it again, so comment rows never show a
            // reply count.
            commentCntTxt.setVisibility(View.GONE);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item bound at click time; an item without a user opens nothing.
                    if (itemValue == null || itemValue.user == null) {
                        return;
                    }
                    AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(itemValue.user.id).start();
                }
            };
            headImg.setOnClickListener(onClickListener);
            nickTxt.setOnClickListener(onClickListener);
        }

        @Override
        public void toView(T data) {
            // Head and nickname are cleared when no user is present.
            if (data.user != null) {
               headImg.setImageURI(data.user.head);
               nickTxt.setText(JoinUtils.formatText(data.user.nick));
            } else {
               // The cast picks the Uri overload, so passing null clears the image.
               headImg.setImageURI((android.net.Uri) null);
               nickTxt.setText("");
            }

            timeTxt.setText(JoinUtils.formatTime(data.createTime));
            contentTxt.setText(JoinUtils.formatText(data.content));
            zanTxt.setText(String.valueOf(data.zanCount));
            // Only isZan == 1 counts as liked; any other value shows inactive.
            zanTxt.setActivated(data.isZan == 1 ? true: false);
            // A new listener replaces the old one on each bind, so it always acts on the row's
            // current data.
            zanTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!LoginHelper.isLoggedIn(v.getContext())){
                        LoginHelper.startLogin(v.getContext());
                    }else{
                        // Blocks further taps until onEnd re-enables the button, so two toggles
                        // can't overlap.
                        v.setEnabled(false);
                        // Captured so that the response updates the item that was clicked, even if
                        // the holder has been rebound by the time it arrives.
                        final T item = itemValue;
                        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                            @Override
                            public void onEnd() {
                                v.setEnabled(true);
                            }

                            @Override
                            public void onDataResponse(String s) {
                                // Example: isZan 0 and count 5 become isZan 1 and count 6; isZan 1
                                // and count 0 keep count 0 and become isZan 0, so the count never
                                // goes negative.
                                if (item.isZan == 0) {
                                    item.zanCount++;
                                } else if (item.zanCount > 0) {
                                    item.zanCount--;
                                }
                                // XOR with 1 swaps 0 and 1.
                                item.isZan ^= 1;
                                // A recycled holder now shows another item; that item's data was
                                // already updated, but its row is left alone.
                                if (item != itemValue) {
                                    return;
                                }
                                zanTxt.setActivated(item.isZan == 1);
                                zanTxt.setText(String.valueOf(item.zanCount));
                                Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zan_scale);
                                zanTxt.startAnimation(animation);
                            }
                        };
                        // request the opposite of the current like state
                        ApiFactory.getInstance(v.getContext()).getService()
                                .zanComment(item.id, item.isZan ^ 1).subscribe(subscriber);
                    }
                }
            });
        }
    }
}
