/*
 * Shows a "more replies" row under a comment with the number of replies not listed inline. Tapping
 * the row opens the note comment detail page for the parent comment, passing its id in a Bundle
 * under "commentId".
 */
package com.quadavan.movietv.feedback.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadavan.library.activity.PageFrameActivity;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.db.local.ReplyMore;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.feedback.fragment.NoteCommentDetailFragment_;

public class CommentReplyMoreVP extends BaseItemAdapter<ReplyMore, CommentReplyMoreVP.ViewHolder> {
    @Override
    public int resId() {
        return R.layout.comment_item_reply_more;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    public class ViewHolder extends BaseViewHolder<ReplyMore> {


        public TextView contentTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            fastInit();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // CommentVP sets _comment on the rows it builds; a row without it does nothing
                    // on tap.
                    if(itemValue._comment != null){
                        Context context = v.getContext();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("commentId",itemValue._comment.id);
                        PageFrameActivity.launch(context, NoteCommentDetailFragment_.class.getName(),bundle);
                    }

                }
            });
        }

        @Override
        public void toView(ReplyMore data) {
            // cnt is the number of remaining replies; for example, 5 gives "还有5条评论".
            contentTxt.setText(String.format("还有%d条评论",data.cnt));
        }
    }
}
