/*
 * Extends the base comment row with a nested list of up to three replies plus a "more" row, and
 * makes the whole row open a reply composer. initView calls the base first so tailFl is found,
 * then inflates the replies tail into it. toView runs the base binding, then rebuilds the nested
 * adapter from the comment's replies. Each reply is stamped with its parent comment's id, so the
 * nested reply rows open the composer for the right comment.
 */
package com.quadavan.movietv.feedback.provider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.local.ReplyMore;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.feedback.CreateCommentReplyActivity_;
import com.quadavan.movietv.feedback.entity.Comment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CommentVP extends BaseCommentVP<Comment,CommentVP.ViewHolder> {
    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseCommentVP.ViewHolder<Comment>{

        RecyclerView replysRcv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            // Must run first: it fills tailFl, which the tail layout is inflated into.
            super.initView();
            LayoutInflater.from(itemView.getContext()).inflate(R.layout.feedback_layout_note_comment_tail, tailFl);
            replysRcv = (RecyclerView) findView(R.id.replysRcv);
            replysRcv.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.VERTICAL,false));
            // The nested list is laid out inside the outer list, so its focus, item animations and
            // own nested scrolling are turned off.
            replysRcv.setFocusableInTouchMode(false);
            replysRcv.setItemAnimator(null);
            replysRcv.setNestedScrollingEnabled(false);
        }

        @Override
        public void toView(Comment data) {
            super.toView(data);

            commentCntTxt.setVisibility(View.GONE);

            setReplys(data);
            // Tapping the row replies to the comment itself with no target user, while the hint
            // still names the comment's author.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemValue.user != null){
                        Context context = v.getContext();
                        if(!LoginHelper.isLoggedIn(context)){
                            LoginHelper.startLogin(context);
                            return;
                        }
                        CreateCommentReplyActivity_.builder(context).commentId(itemValue.id)
                                .replyUserId(0).replyHint(String.format("回复 %s:",itemValue.user.nick)).start();
                    }
                }
            });
        }

        void setReplys(Comment data){
            if(CollectionUtils.isEmpty(data.getPostReplies())){
                replysRcv.setVisibility(View.GONE);
            }else {
                replysRcv.setVisibility(View.VISIBLE);
                // show at most three replies, the rest behind a "more" item
                int len = 3;
                // len becomes the smaller of the reply list's size and 3.
                if(data.getPostReplies().size()<=3){
                    len = data.getPostReplies().size();
                }

                List list = new ArrayList();
                Reply reply = null;
                for(int i=0;i<len;i++){
                    reply = data.getPostReplies().get(i);
                    // Stamps the parent id that CommentReplyLiteVP passes to the composer.
                    reply._commentId = data.id;
                    list.add(reply);
                }
                // The "more" row depends on replyCount, not on the list size. For example,
                // replyCount 8 with 3 loaded replies adds a row with cnt 5, and no row is added
                // when replyCount is not above len.
                if(len < itemValue.replyCount){
                    ReplyMore replyMore = new ReplyMore();
                    replyMore.id = itemValue.id;
                    replyMore.cnt = itemValue.replyCount-len;
                    replyMore._comment = data;
                    list.add(replyMore);
                }

                // A new adapter is built on every bind, mapping Reply to inline rows and ReplyMore
                // to the "more" row.
                MultiTypeAdapter adapter = new MultiTypeAdapter(list);
                adapter.register(Reply.class,new CommentReplyLiteVP());
                adapter.register(ReplyMore.class, new CommentReplyMoreVP());

                replysRcv.setAdapter(adapter);
            }
        }
    }
}
