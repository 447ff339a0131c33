/*
 * Binds plain Comment records with the comment support package's base holder and adds no
 * behaviour; newInstance is overridden so that the adapter creates this holder type.
 */
package com.quadavan.movietv.feedback.provider;

import android.view.View;

import com.quadavan.movietv.comment.db.remote.Comment;

public class CommentDetailVP extends com.quadavan.movietv.comment.support.provider.BaseCommentVP<Comment,CommentDetailVP.ViewHolder> {
    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends com.quadavan.movietv.comment.support.provider.BaseCommentVP.ViewHolder<Comment>{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
