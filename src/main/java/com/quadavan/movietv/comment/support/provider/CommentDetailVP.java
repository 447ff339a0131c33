/*
 * Binds Comment items using BaseCommentVP's view holder unchanged; newInstance just creates that
 * holder, adding no behavior of its own.
 */
package com.quadavan.movietv.comment.support.provider;

import android.view.View;

import com.quadavan.movietv.comment.db.remote.Comment;

public class CommentDetailVP extends BaseCommentVP<Comment, CommentDetailVP.ViewHolder> {

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends BaseCommentVP.ViewHolder<Comment> {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
