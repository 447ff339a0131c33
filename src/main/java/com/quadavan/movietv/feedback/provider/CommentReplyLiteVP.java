/*
 * Renders one reply under a comment as a single styled line of the form "nick 回复 target: content".
 * Each nickname opens that user's profile, and tapping the line opens the reply composer for the
 * parent comment. toView concatenates the segments, then colours and links each one by moving a
 * start/end cursor forward by each segment's length. The append order and the setSpan order must
 * therefore match. initView enables link movement so the clickable spans receive taps.
 */
package com.quadavan.movietv.feedback.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.comment.support.widget.BaseClickableSpan;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.BaseItemAdapter;
import com.quadavan.movietv.feedback.CreateCommentReplyActivity_;

public class CommentReplyLiteVP extends BaseItemAdapter<Reply, CommentReplyLiteVP.ViewHolder> {
    @Override
    public int resId() {
        return R.layout.comment_item_reply;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    public static class ViewHolder extends BaseViewHolder<Reply> {
        public TextView contentTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            contentTxt = (TextView) findView(R.id.contentTxt);
            // Lifts any line cap from the layout so long replies show in full.
            contentTxt.setMaxLines(Integer.MAX_VALUE);
            // Without LinkMovementMethod, the ClickableSpans on the nicknames would not react to
            // taps.
            contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
            contentTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemValue.user != null) {
                        // The composer hint names the reply's author.
                        String replyHint = String.format("回复 %s:", itemValue.user.nick);
                        long cuid = LoginHelper.getUid(v.getContext());
                        long replyUserId = itemValue.user.id;
                        // replying to oneself is sent without a target user
                        if (replyUserId == cuid) {
                            replyUserId = 0;
                            replyHint = "回复";
                        }
                        // A user who is not logged in is sent to login instead of the composer.
                        Context context = v.getContext();
                        if(!LoginHelper.isLoggedIn(context)){
                            LoginHelper.startLogin(context);
                            return;
                        }
                        // _commentId is stamped by CommentVP.setReplys, which ties the new reply
                        // to the parent comment.
                        CreateCommentReplyActivity_.builder(context).commentId(itemValue._commentId)
                                .replyUserId(replyUserId).replyHint(replyHint).start();
                    }
                }
            });
        }

        @Override
        public void toView(Reply data) {
            // String.valueOf never returns null, so every segment length below is defined; a null
            // field is shown as the text "null".
            final String content = String.valueOf(data.content);
            String mes = "";
            String rs = "回复";
            String ats = "";
            String mhs = ": ";
            long userId1 = 0;
            long userId2 = 0;
            if (data.user != null) {
                mes = String.valueOf(data.user.nick);
                userId1 = data.user.id;
            }

            // Without a reply target, the "回复" word is dropped as well, which gives "nick:
            // content"; the target segment then has zero length.
            if (data.replyUser != null) {
                ats = String.valueOf(data.replyUser.nick);
                userId2 = data.replyUser.id;
            } else {
                rs = "";
            }

            StringBuilder localStringBuilder = new StringBuilder();
            // The segment order here must match the order of the span cursor below.
            localStringBuilder.append(mes).append(rs).append(ats).append(mhs).append(content);
            ForegroundColorSpan rSpan = new ForegroundColorSpan(0xFFFF7602);
            ForegroundColorSpan rsSpan = new ForegroundColorSpan(0xFF999999);
            ForegroundColorSpan contentSpan = new ForegroundColorSpan(0xFF666666);
            ClickableSpan clickableSpan;
            // start and end walk across the segments. For example, mes "abc" (3), rs "回复" (2), ats
            // "xy" (2) and mhs ": " (2) give the ranges 0–3, 3–5, 5–7 and 7–9, and the content
            // starts at 9.
            int start = 0, end = 0;
            Spannable spannable = null;
            spannable = new SpannableString(localStringBuilder.toString());
            start = end;
            end += mes.length();
            spannable.setSpan(rSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Copied into a final local so the anonymous span can capture it.
            final long userId11 = userId1;
            clickableSpan = new BaseClickableSpan() {
                public void onClick(View v) {
                    // userId1 stays 0 when the reply has no author, and this span then covers an
                    // empty range.
                    AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(userId11).start();
                }
            };
            spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = end;
            end += rs.length();
            spannable.setSpan(rsSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = end;
            end += ats.length();
            // The target nickname uses the same orange as the author's name.
            spannable.setSpan(new ForegroundColorSpan(0xFFFF7602), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            final long userId22 = userId2;
            clickableSpan = new BaseClickableSpan() {
                public void onClick(View v) {
                    AuthorCreationActivity_.intentBuilder(v.getContext()).targetUid(userId22).start();
                }
            };
            // When replyUser is null, this span has start equal to end, so there is no text to
            // tap.
            spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = end;
            end += mhs.length();
            spannable.setSpan(new ForegroundColorSpan(0xFF999999), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = end;
            end += content.length();
            // The content span ends exactly at the string's length, because every segment's length
            // was added to end.
            spannable.setSpan(contentSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentTxt.setText(spannable);
        }
    }
}
