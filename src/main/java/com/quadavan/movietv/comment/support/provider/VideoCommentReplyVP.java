/*
 * Provides a reply row under a video comment. Tapping the reply text opens the reply composer,
 * aimed at that reply's author. The holder reads the bound Reply from itemValue and builds a hint
 * from the author's nick. It passes along reply._commentId, which VideoCommentVP.setReplys sets
 * before binding, together with the commentType from the constructor.
 */
package com.quadavan.movietv.comment.support.provider;

import android.view.View;

import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.common.LoginHelper;

public class VideoCommentReplyVP extends CommentReplyVP {
    int commentType;
    public VideoCommentReplyVP() {
        super();
    }

    public VideoCommentReplyVP(int commentType) {
        super();
        this.commentType = commentType;
    }

    @Override
    protected ViewHolder newInstance(View view) {

        return new ViewHolder(view);
    }

    public class ViewHolder extends CommentReplyVP.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();

            contentTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Reply reply = (Reply) itemValue;
                    // Replies without a user are ignored, since both the hint and the target uid
                    // come from it.
                    if(reply.user != null) {
                        String replyHint = String.format("回复 %s:", reply.user.nick);
                        long _uid = reply.user.id;

                        // replying to one's own reply targets the comment itself
                        if(_uid == LoginHelper.getUid(v.getContext())){
                            replyHint = "回复";
                            // A target uid of 0 is also what VideoCommentVP sends when the comment
                            // row itself is tapped.
                            _uid = 0;
                        }
                        CommentNavigator.getInstance().openCommentReplyWithType(v.getContext(), reply._commentId, _uid, commentType, replyHint);
                    }

                }
            });
        }
    }
}
