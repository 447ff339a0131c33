/*
 * Posts a reply to a comment and reports it with an AddReplyEvent. The draft is keyed by
 * replyToUserId, or by 0 when there is no user to reply to. keyboardShown serves as the success
 * mark that onDestroy reads to clear the draft rather than save it.
 */
package com.quadavan.movietv.feedback;

import android.text.TextUtils;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.comment.db.local.CommentDraft;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.user.db.remote.Account;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class CreateCommentReplyActivity extends BaseFastCommentActivity {

    int replyIndex;

    /**
     * A value above 0 names the user being replied to; 0 or less selects draft key 0 and leaves
     * the user out of the event.
     */
    long replyToUserId;

    long targetId;

    long commentId;

    boolean replyFlag;

    @Override
    public CommentDraft getDraft() {
        CommentDraft draft;
        if (replyToUserId <= 0) {
            draft = draftDbUtils.getDraft(0, CommentDraft.TYPE_FEEDBACK);
        } else {
            draft = draftDbUtils.getDraft(replyToUserId, CommentDraft.TYPE_FEEDBACK);
        }
        return draft;
    }

    void submitReply() {
        sendButton.setEnabled(false);
        showLoading("发表中...");
        final String content = commentInput.getText().toString();
        // With empty text, only the loading is hidden and no request is sent.
        if (!content.isEmpty()) {
            Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
                @Override
                public void onDataResponse(String data) {
                    handleReply(data);
                }

                public void handleReply(String data) {
                    // Marks success so that onDestroy clears the draft.
                    keyboardShown = true;
                    AddReplyEvent event = new AddReplyEvent();
                    event.commentId = commentId;
                    if (replyToUserId > 0 && !TextUtils.isEmpty(hintText)) {
                        // Strips the reply prefix and every colon from the hint, so the prefix
                        // followed by "Abc:" gives the nick "Abc"; a colon inside the nickname is
                        // removed too.
                        String nick = hintText.replaceAll("回复 ", "").replaceAll(":", "");
                        event.user = new Account();
                        event.user.id = replyToUserId;
                        event.user.nick = nick;
                    }
                    event.content = content;
                    EventBus.getDefault().post(event);
                    // Closes the screen through onBackPressed once the event is posted.
                    onBackPressed();
                }

                @Override
                public void onEnd() {
                    hideLoading();
                    sendButton.setEnabled(true);
                }
            };
            addSubscription(subscriber);
            presenter.getService().replyPostComment(commentId, content, replyToUserId).subscribe(subscriber);
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The draft is cleared after a successful reply. Otherwise the current input is saved
        // under the key getDraft reads.
        if (keyboardShown) {
            // Math.max maps a replyToUserId of 0 or less to 0, the same key getDraft picks, so a
            // reply with id -1 reads and writes draft 0.
            draftDbUtils.clearDraft(Math.max(0, replyToUserId), CommentDraft.TYPE_FEEDBACK);
        } else {
            draftDbUtils.setDraft(Math.max(0, replyToUserId), CommentDraft.TYPE_FEEDBACK, commentInput.getText().toString());
        }
    }
}
