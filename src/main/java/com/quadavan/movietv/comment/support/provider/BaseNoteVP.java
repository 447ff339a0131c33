/*
 * Binds a note row in the same layout as comments: avatar, nickname, time, content from the note's
 * extend text, a reply count shown only when nonzero, and a like counter. Unlike comment rows, all
 * click handlers are set once in initView, and each reads the holder's current item when clicked.
 * The like handler requires login, sends the opposite state to the post endpoint, flips the
 * clicked note's count and flag on success, and redraws only when the holder still shows that
 * note. The class is abstract, so only subclasses are used.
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
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.BaseItemAdapter;

import rx.Subscriber;

public abstract class BaseNoteVP<C extends Note, V extends BaseNoteVP.ViewHolder<C>> extends BaseItemAdapter<C, V> {

    @Override
    public int resId() {
        return R.layout.comment_item_ovum;
    }

    @Override
    protected V newInstance(View root) {
        // The unchecked cast holds only when V is this ViewHolder itself; subclasses with their
        // own holder type must override this.
        return (V) new ViewHolder(root);
    }

    public static class ViewHolder<T extends Note> extends BaseViewHolder<T> {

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
            // Runs before any listener is attached, since every listener below uses the view
            // fields.
            fastInit();
            // Reads the item bound at click time; an item without a user opens nothing.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemValue == null || itemValue.user == null) {
                        return;
                    }
                    AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(itemValue.user.id).start();
                }
            };
            headImg.setOnClickListener(onClickListener);
            nickTxt.setOnClickListener(onClickListener);
            // Set once per holder rather than in toView, so it relies on itemValue to know which
            // note was clicked.
            zanTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!LoginHelper.isLoggedIn(v.getContext())){
                        LoginHelper.startLogin(v.getContext());
                    }else{
                        // Disabled until onEnd, which keeps repeated taps from sending overlapping
                        // toggles.
                        v.setEnabled(false);
                        // Captured at click time; notes go to zanPost, while comment rows use
                        // zanComment.
                        final T note = itemValue;
                        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                            @Override
                            public void onEnd() {
                                v.setEnabled(true);
                            }

                            @Override
                            public void onDataResponse(String s) {
                                // Example: isZan 0 with 2 likes becomes isZan 1 with 3; isZan 1
                                // with 0 likes stays at 0 and becomes isZan 0.
                                if (note.isZan == 0) {
                                    note.zanCount++;
                                } else if (note.zanCount > 0) {
                                    note.zanCount--;
                                }
                                note.isZan ^= 1;
                                // Compares references; when the holder has been rebound, only the
                                // model is updated.
                                if (itemValue != note) {
                                    return;
                                }
                                zanTxt.setText(String.valueOf(itemValue.zanCount));
                                // v is zanTxt itself, so this sets the same view's liked state.
                                v.setActivated(itemValue.isZan == 1);
                                Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zan_scale);
                                zanTxt.startAnimation(animation);
                            }
                        };
                        // request the opposite of the current like state
                        ApiFactory.getInstance(v.getContext()).getService()
                                .zanPost(note.id, note.isZan ^ 1).subscribe(subscriber);
                    }
                }
            });
        }

        @Override
        public void toView(T data) {
            // Head and nickname are cleared when no user is present.
            if (data.user != null) {
               headImg.setImageURI(data.user.head);
               nickTxt.setText(JoinUtils.formatText(data.user.nick));
            } else {
               // The cast picks the String overload, so passing null clears the avatar.
               headImg.setImageURI((String) null);
               nickTxt.setText("");
            }

            timeTxt.setText(JoinUtils.formatTime(data.createTime));

            // A count of 0 hides the view entirely; a count of 3 shows "3".
            if(data.commentCount == 0){
                commentCntTxt.setVisibility(View.GONE);
            }else{
                commentCntTxt.setVisibility(View.VISIBLE);
                commentCntTxt.setText(String.valueOf(data.commentCount));
            }

            // When extend is null, the content text is cleared.
            if (data.extend != null) {
                contentTxt.setText(JoinUtils.formatText(data.extend.text));
            } else {
                contentTxt.setText("");
            }

            zanTxt.setText(String.valueOf(data.zanCount));
            // Only isZan == 1 shows as liked.
            zanTxt.setActivated(data.isZan == 1 ? true: false);
        }
    }
}
