/*
 * Binds a comment record into the shared feedback item layout: the author's avatar and nickname,
 * the creation time, the text and a like counter. The adapter supplies the layout and creates the
 * holder. initView wires the views and the profile-opening listeners. toView fills the views from
 * a record and reattaches the like listener. The like flow checks login, disables the button and
 * sends the toggled state. On success it flips the captured record's count and flag, and refreshes
 * the views only if the holder still shows that record.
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
import com.quadavan.movietv.comment.db.remote.Comment;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.common.api.BaseItemAdapter;

import rx.Subscriber;

/**
 * Generic so subclasses can bind richer comment types with their own holders while reusing this
 * layout and binding.
 */
public class BaseCommentVP<C extends Comment,V extends BaseCommentVP.ViewHolder<C>> extends BaseItemAdapter<C, V>{

    @Override
    public int resId() {
        return R.layout.feedback_item_ovum;
    }

    @Override
    protected V newInstance(View root) {
        // Returns the base holder cast to V; subclasses that declare their own holder type, such
        // as CommentVP, override this to build it instead.
        return (V) new ViewHolder(root);
    }

    public static class ViewHolder<T extends Comment> extends BaseViewHolder<T>{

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
            // The view fields below are used right after this call, so it must have populated
            // them.
            fastInit();
            // The reply count is hidden for every comment bound by this holder; CommentVP hides it
            // again after each bind.
            commentCntTxt.setVisibility(View.GONE);

            View.OnClickListener listener  = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A comment without author data has no profile to open, so the tap is ignored.
                    if(itemValue.user == null){
                        return;
                    }
                    AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(itemValue.user.id).start();
                }
            };

            headImg.setOnClickListener(listener);
            nickTxt.setOnClickListener(listener);
        }

        @Override
        public void toView(T data) {
            // When user is null, the avatar and nickname are cleared.
            if(data.user != null){
                headImg.setImageURI(data.user.head);
                nickTxt.setText(JoinUtils.safeText(data.user.nick));
            }else {
                headImg.setImageURI((String) null);
                nickTxt.setText("");
            }

            timeTxt.setText(JoinUtils.formatTime(data.createTime));
            contentTxt.setText(JoinUtils.safeText(data.content));
            zanTxt.setText(String.valueOf(data.zanCount));
            // isZan is an int flag where 1 means the current user has liked it; any other value
            // shows the inactive state.
            zanTxt.setActivated(data.isZan == 1);
            // The listener is replaced on every bind.
            zanTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if(!LoginHelper.isLoggedIn(v.getContext())){
                        LoginHelper.startLogin(v.getContext());
                        return;
                    }
                    // Disabling the button blocks repeated taps until onEnd re-enables it.
                    v.setEnabled(false);
                    // The tapped record is captured, so the response updates that record even if
                    // the holder is rebound to another comment while the request is in flight.
                    final T item = itemValue;
                    Subscriber<HttpResponse<String>> subscriber =  new BaseResponseDataSubscriber<String>() {
                        @Override
                        public void onEnd() {
                            v.setEnabled(true);
                        }

                        @Override
                        public void onDataResponse(String data) {
                            // Count changes follow the old flag: liking from 0 adds one, and
                            // unliking subtracts one but never goes below zero, so isZan 1 with
                            // zanCount 0 stays at 0.
                            if(item.isZan == 0){
                                item.zanCount++;
                            }else {
                                if(item.zanCount > 0){
                                    item.zanCount--;
                                }
                            }
                            // XOR with 1 toggles 0 to 1 and 1 to 0.
                            item.isZan = 1 ^item.isZan;
                            // If the holder now shows a different record, only the captured data
                            // is updated and the views are left alone.
                            if(itemValue != item){
                                return;
                            }
                            zanTxt.setActivated(itemValue.isZan == 1);
                            zanTxt.setText(String.valueOf(itemValue.zanCount));
                            zanTxt.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(),R.anim.zan_scale));
                        }
                    };
                    // Sends the target state, the inverse of the current flag; for example, isZan
                    // 0 sends 1.
                    ApiFactory.getInstance(v.getContext()).getService()
                            .zanPosterComment(item.id,(1 ^ item.isZan))
                            .subscribe(subscriber);
                }
            });
            // The like counter is filled and wired above but then hidden on every bind.
            zanTxt.setVisibility(View.GONE);
        }

    }
}
