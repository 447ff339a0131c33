/*
 * Provides the "more replies" row under a video comment, and makes a tap anywhere on that row open
 * the comment's detail screen. It keeps the commentType given to its constructor; the no-argument
 * constructor leaves it at 0. The holder's click handler passes that type to CommentNavigator
 * along with the comment id.
 */
package com.quadavan.movietv.comment.support.provider;

import android.view.View;

import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.local.ReplyMore;

public class VideoCommentReplyMoreVP extends CommentReplyMoreVP {

    int commentType;
    public VideoCommentReplyMoreVP() {
        super();
    }

    public VideoCommentReplyMoreVP(int commentType) {
        super();
        this.commentType = commentType;
    }

    @Override
    protected ViewHolder newInstance(View view) {

        return new ViewHolder(view);
    }

    public class ViewHolder extends CommentReplyMoreVP.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            super.initView();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a _comment are ignored; VideoCommentVP.setReplys fills it with
                    // the comment being shown.
                    if(((ReplyMore) itemValue)._comment != null)
                    CommentNavigator.getInstance().openVideoCommentDetail(v.getContext(), ((ReplyMore) itemValue)._comment.id, commentType);
                }
            });
        }
    }
}
