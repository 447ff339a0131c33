/*
 * Renders replies with the same comment_item_reply layout and holder logic as CommentReplyVP.
 * CommentVP uses it inside a comment's nested reply preview list.
 */
package com.quadavan.movietv.comment.support.provider;

import android.view.View;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.common.api.BaseItemAdapter;

/**
 * 精简版回复
 */
public class CommentReplyLiteVP extends BaseItemAdapter<Reply, CommentReplyLiteVP.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.comment_item_reply;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    public class ViewHolder extends CommentReplyVP.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
