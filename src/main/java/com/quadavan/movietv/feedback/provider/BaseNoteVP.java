/*
 * Binds a note record into the same feedback item layout used for comments: avatar, nickname,
 * time, comment count, text from the note's extend data and a like counter. Unlike the comment
 * variant, the like listener is attached once in initView. It reads itemValue both on tap and when
 * the response arrives, so it updates whatever note the holder shows at that moment. The class is
 * abstract, so a subclass such as NoteDetailVP supplies the concrete holder.
 */
package com.quadavan.movietv.feedback.provider;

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
import com.quadavan.movietv.comment.db.remote.Note;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.BaseItemAdapter;

import rx.Subscriber;

public abstract  class  BaseNoteVP<C extends Note,V extends BaseNoteVP.ViewHolder<C>> extends BaseItemAdapter<C, V>{

    @Override
    public int resId() {
        return R.layout.feedback_item_ovum;
    }

    @Override
    protected V newInstance(View root) {
        return (V) new ViewHolder(root);
    }

    public static class ViewHolder<T extends Note> extends BaseViewHolder<T>{

        public SimpleDraweeView headImg;

        public TextView nickTxt;

        public TextView timeTxt;

        public TextView commentCntTxt;

        public FrameLayout tailFl;

        public TextView contentTxt;

        public TextView zanTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            // The view fields used below must be populated by this call.
            fastInit();
            View.OnClickListener listener  = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the bound note and its author are checked before the author's profile
                    // is opened.
                    if (itemValue == null || itemValue.user == null) {
                        return;
                    }
                    AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(itemValue.user.id).start();
                }
            };

            headImg.setOnClickListener(listener);
            nickTxt.setOnClickListener(listener);

            // Attached once here rather than on every bind; it reads itemValue at click time.
            zanTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if(!LoginHelper.isLoggedIn(v.getContext())){
                        LoginHelper.startLogin(v.getContext());
                        return;
                    }
                    // Stays disabled until onEnd, so a second tap cannot send another toggle while
                    // one is pending.
                    v.setEnabled(false);
                    Subscriber<HttpResponse<String>> subscriber =  new BaseResponseDataSubscriber<String>() {
                        @Override
                        public void onEnd() {
                            v.setEnabled(true);
                        }

                        @Override
                        public void onDataResponse(String data) {
                            // Follows the same rule as the comment holder: a like adds one, an
                            // unlike subtracts one without going below zero, and then the flag is
                            // flipped with XOR.
                            if(itemValue.isZan == 0){
                                itemValue.zanCount++;
                            }else {
                                if(itemValue.zanCount>0)  itemValue.zanCount--;
                            }
                            itemValue.isZan = 1^itemValue.isZan;

                            zanTxt.setText(String.valueOf(itemValue.zanCount));
                            // v is zanTxt itself, the view this listener is set on, so this
                            // updates the counter's activated state.
                            v.setActivated(itemValue.isZan == 1);
                            zanTxt.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(),R.anim.zan_scale));
                        }
                    };
                    // Sends the inverse of the current flag as the requested state; for example,
                    // isZan 1 sends 0.
                    ApiFactory.getInstance(v.getContext()).getService()
                            .zanPoster(itemValue.id,(1 ^ itemValue.isZan))
                            .subscribe(subscriber);
                }
            });
        }

        @Override
        public void toView(T data) {
            if(data.user != null){
                headImg.setImageURI(data.user.head);
                nickTxt.setText(JoinUtils.safeText(data.user.nick));
            }else {
                headImg.setImageURI((String) null);
                nickTxt.setText("");
            }
            timeTxt.setText(JoinUtils.formatTime(data.createTime));
            // A zero count hides the badge, and any other value is shown as its number.
            if(data.commentCount == 0){
                commentCntTxt.setVisibility(View.GONE);
            }else {
                commentCntTxt.setVisibility(View.VISIBLE);
                commentCntTxt.setText(String.valueOf(data.commentCount));
            }

            // Without extend, the content text is cleared.
            if(data.extend != null){
                contentTxt.setText(JoinUtils.safeText(data.extend.text));
            }else {
                contentTxt.setText("");
            }
            zanTxt.setText(String.valueOf(data.zanCount));
            zanTxt.setActivated(data.isZan == 1);

            // The like text and state are set above, but the counter is then hidden on every bind.
            zanTxt.setVisibility(View.GONE);
        }

    }
}
