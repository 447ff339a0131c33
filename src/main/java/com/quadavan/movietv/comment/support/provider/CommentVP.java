/*
 * Binds a comment row built on BaseCommentVP and adds a nested list previewing up to three
 * replies. When the comment has more replies than are shown, the list ends with a ReplyMore row.
 * initView inflates the tail layout and configures the nested RecyclerView. toView fills the base
 * row, rebuilds the preview list and makes the whole row open the reply composer.
 */
package com.quadavan.movietv.comment.support.provider;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.quadavan.library.util.CollectionUtils;
import com.quadavan.movietv.R;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.local.ReplyMore;
import com.quadavan.movietv.comment.db.remote.Comment;
import com.quadavan.movietv.comment.db.remote.Reply;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CommentVP extends BaseCommentVP<Comment, CommentVP.ViewHolder> {
  @Override
  protected ViewHolder newInstance(View root) {
    return new ViewHolder(root);
  }

  class ViewHolder extends BaseCommentVP.ViewHolder<Comment> {

    RecyclerView replysRcv;

    public ViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void initView() {
      super.initView();
      // The tail layout must be inflated into tailFl before replysRcv can be found inside it.
      LayoutInflater.from(itemView.getContext()).inflate(R.layout.comment_layout_note_comment_tail, tailFl);
      replysRcv = (RecyclerView) findView(R.id.replysRcv);
      replysRcv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
      replysRcv.setFocusableInTouchMode(false);
      // With no item animator and nested scrolling off, the inner list lays out statically inside
      // the outer scrolling list.
      replysRcv.setItemAnimator(null);
      replysRcv.setNestedScrollingEnabled(false);
    }

    @Override
    public void toView(final Comment data) {
      super.toView(data);

      // The reply count is hidden because the preview list and the ReplyMore row already show it.
      commentCntTxt.setVisibility(View.GONE);
      setReplys(data);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemValue.user != null) {
            // A target id of 0 replies to the comment itself rather than to a particular user.
            CommentNavigator.getInstance().openCommentReply(v.getContext(), itemValue.id, 0, String.format("回复 %s:", itemValue.user.nick));
          }
        }
      });
    }

    void setReplys(final Comment data) {
      if (CollectionUtils.isEmpty(data.postReplies)) {
        replysRcv.setVisibility(View.GONE);
      } else {
        replysRcv.setVisibility(View.VISIBLE);
        // At most three replies are previewed. For example, 5 postReplies and a replyCount of 12
        // show 3 replies, then a ReplyMore with cnt 9.
        int MAX = 3;
        int max = MAX;
        if (data.postReplies.size() <= MAX) {
          max = data.postReplies.size();
        }

        final List item = new ArrayList();
        for (int i = 0; i < max; i++) {
          Reply reply = data.postReplies.get(i);
          // Each previewed reply gets the parent id so that tapping it in CommentReplyVP opens a
          // reply to this comment.
          reply._commentId = data.id;
          item.add(reply);
        }
        // The remainder is measured against itemValue.replyCount, the server total, not against
        // the size of postReplies.
        if (max < itemValue.replyCount) {
          ReplyMore replyMore = new ReplyMore();
          replyMore.id = itemValue.id;
          replyMore.cnt = itemValue.replyCount - max;
          replyMore._comment = data;
          item.add(replyMore);
        }
        // A new MultiTypeAdapter is built on every bind, mapping Reply to CommentReplyLiteVP and
        // ReplyMore to CommentReplyMoreVP.
        MultiTypeAdapter adapter = new MultiTypeAdapter(item);
        adapter.register(Reply.class, new CommentReplyLiteVP());
        adapter.register(ReplyMore.class, new CommentReplyMoreVP());
        replysRcv.setAdapter(adapter);
      }
    }
  }
}
