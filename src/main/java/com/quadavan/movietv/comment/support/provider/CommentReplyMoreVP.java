/*
 * Renders the trailing row under a comment's reply preview, showing how many replies are not
 * shown. Tapping it opens that comment's detail page through CommentNavigator, using the parent
 * comment stored in the ReplyMore.
 */
package com.quadavan.movietv.comment.support.provider;

import android.view.View;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.local.ReplyMore;
import com.quadavan.movietv.common.api.BaseItemAdapter;

/**
 * 回复更多
 */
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
                    // A ReplyMore with no _comment ignores taps, since there is no id to open.
                    if (itemValue._comment != null) {
                        CommentNavigator.getInstance().openNoteCommentDetail(v.getContext(), itemValue._comment.id);
                    }
                }
            });
        }

        @Override
        public void toView(ReplyMore data) {
            // cnt is the count of hidden replies; CommentVP sets 9 when a comment has 12 replies
            // and 3 are previewed, giving 还有9条评论.
            contentTxt.setText(String.format("还有%d条评论", data.cnt));
        }
    }
}
