/*
 * Renders one reply as a single styled line: author name, optional reply word and target name, a
 * colon and the content. Both names are clickable spans that open the author's page. Tapping
 * elsewhere on the text opens the reply composer for the parent comment, aimed at this reply's
 * author. CommentReplyLiteVP reuses this holder.
 */
package com.quadavan.movietv.comment.support.provider;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.author.AuthorCreationActivity_;
import com.quadavan.movietv.comment.CommentNavigator;
import com.quadavan.movietv.comment.db.remote.Reply;
import com.quadavan.movietv.comment.support.widget.BaseClickableSpan;
import com.quadavan.movietv.common.LoginHelper;
import com.quadavan.movietv.common.api.BaseItemAdapter;

public class CommentReplyVP extends BaseItemAdapter<Reply, CommentReplyVP.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.comment_item_reply;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    public static class ViewHolder extends BaseItemAdapter.BaseViewHolder<Reply> {
        public TextView contentTxt;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            // This holder binds contentTxt itself rather than through fastInit.
            contentTxt = (TextView) findView(R.id.contentTxt);
            // Lifting the line limit lets long replies show in full.
            contentTxt.setMaxLines(Integer.MAX_VALUE);
            // LinkMovementMethod is what makes the ClickableSpans set in toView respond to taps.
            contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
            contentTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // _commentId is the parent comment's id, filled in by CommentVP before
                    // binding, so the reply goes to that comment.
                    if (itemValue.user != null) {
                        String repyHint = String.format("回复 %s:", itemValue.user.nick);
                        long reeuId = itemValue.user.id;
                        // When replying to one's own reply there is no target: the target id
                        // becomes 0 and the hint drops the name.
                        if (reeuId == LoginHelper.getUid(v.getContext())) {
                            reeuId = 0;
                            repyHint = "回复";
                        }
                        CommentNavigator.getInstance().openCommentReply(v.getContext(), itemValue._commentId, reeuId, repyHint);
                    }
                }
            });
        }

        @Override
        public void toView(final Reply data) {
            // String.valueOf turns a null content or nick into the text null instead of throwing.
            String content = String.valueOf(data.content);
            String me = "";
            String rs = "回复";
            String ats = "";
            String mhs = ": ";
            long meId = 0;
            long atId = 0;
            if (data.user != null) {
                me = String.valueOf(data.user.nick);
                meId = data.user.id;
            }
            if (data.replyUser != null) {
                ats = String.valueOf(data.replyUser.nick);
                atId = data.replyUser.id;
            } else {
                // Without a reply target, both the reply word and the target name are empty, so
                // their spans below cover zero characters.
                rs = "";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(me).append(rs).append(ats).append(mhs).append(content);
            ForegroundColorSpan meColorSpan = new ForegroundColorSpan(0xFFFF7602);
            ForegroundColorSpan rsColorSpan = new ForegroundColorSpan(0xFF999999);
            ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(0xFF666666);
            // start and end walk along the built string piece by piece. For example, author A,
            // target B and content hi give A回复B: hi. The spans then cover 0 to 1 for A, 1 to 3 for
            // the reply word, 3 to 4 for B, 4 to 6 for the colon and space, and 6 to 8 for the
            // content.
            int start = 0, end = 0;
            SpannableString ctnSpan = new SpannableString(sb.toString());
            end += me.length();
            ctnSpan.setSpan(meColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The ids are copied into final locals so each span's click opens the user it was
            // built for.
            final long userId1 = meId;
            ClickableSpan clickableSpan = new BaseClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AuthorCreationActivity_.intentBuilder(widget.getContext()).targetUid(userId1).start();
                }
            };
            ctnSpan.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = end;
            end += rs.length();
            ctnSpan.setSpan(rsColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = end;
            end += ats.length();
            // The target name uses the same color as the author name.
            ctnSpan.setSpan(new ForegroundColorSpan(0xFFFF7602), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            final long userId2 = atId;
            clickableSpan = new BaseClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AuthorCreationActivity_.intentBuilder(widget.getContext()).targetUid(userId2).start();
                }
            };
            // When there is no reply target this span is empty and its id stays 0.
            ctnSpan.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = end;
            end += mhs.length();
            ctnSpan.setSpan(new ForegroundColorSpan(0xFF999999), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = end;
            end += content.length();
            ctnSpan.setSpan(contentColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            contentTxt.setText(ctnSpan);
        }

    }
}
