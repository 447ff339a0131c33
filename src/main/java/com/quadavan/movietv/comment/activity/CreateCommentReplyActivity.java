/*
 * Lets the user reply to a comment, or to another user inside a comment thread, and keeps unsent
 * text as a draft. submitReply chooses one of three reply endpoints from isFilm and commentType;
 * on success it posts an AddReplyEvent on the EventBus and closes the screen. loadDraft and
 * onDestroy key the draft the same way: by replyUserId when it is positive, otherwise by
 * commentId.
 */
package com.quadavan.movietv.comment.activity;

import android.text.TextUtils;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.comment.db.local.CommentDraft;
import com.quadavan.movietv.comment.event.AddReplyEvent;
import com.quadavan.movietv.user.db.remote.Account;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class CreateCommentReplyActivity extends BaseFastCommentActivity {

    long noteId;

    long commentId;

    /**
     * Zero or negative means the reply targets the comment itself; a positive value targets that
     * user and switches the draft key to replyUserId with TYPE_USER.
     */
    long replyUserId;

    boolean isFilm;

    int commentType;

    @Override
    public CommentDraft loadDraft() {
        if (replyUserId <= 0) {
            return draftDb.getDraft(commentId, CommentDraft.TYPE_REPLY);
        } else {
            return draftDb.getDraft(replyUserId, CommentDraft.TYPE_USER);
        }
    }

    void submitReply() {
        sendButton.setEnabled(false);
        showLoading("发表中...");
        sendButton.setEnabled(false);
        showLoading("发表中...");
        final String content = commentInput.getText().toString();
        // Empty input sends no request; only the loading indicator is hidden.
        if (!content.isEmpty()) {
            Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber() {

                @Override
                public void onDataResponse(Object data) {
                    handleReply((String) data);
                }

                @Override
                public void onEnd() {
                    hideLoading();
                    sendButton.setEnabled(true);
                }

                public void handleReply(String value) {
                    // Setting keyboardShown makes onDestroy clear the draft rather than save the
                    // sent text back into it.
                    keyboardShown = true;
                    AddReplyEvent addReplyEvent = new AddReplyEvent();
                    addReplyEvent.commentId = commentId;
                    // The event carries a user only when the reply targets a user and a hint
                    // exists. The nick is the hint with every "回复 " and ":" removed wherever they
                    // occur, so "回复 abc:" becomes "abc".
                    if (replyUserId > 0
                            && !TextUtils.isEmpty(draftHint)) {
                        String replyUser = draftHint.replaceAll("回复 ", "").replaceAll(":", "");
                        addReplyEvent.user = new Account();
                        addReplyEvent.user.id = replyUserId;
                        addReplyEvent.user.nick = replyUser;
                    }
                    addReplyEvent.content = content;
                    EventBus.getDefault().post(addReplyEvent);

                    onBackPressed();
                }
            };
            addSubscription(subscriber);
            // For a film, commentType -101 selects the commentary-comment endpoint and any other
            // value the film-comment endpoint; non-film replies go through replyComment, the only
            // call that also needs noteId.
            if (isFilm) {
                if (commentType == -101) {
                    presenter.getService()
                            .replyCommentaryComment(commentId, content, replyUserId)
                            .subscribe(subscriber);
                } else {
                    presenter.getService()
                            .replyFilmComment(commentId, content, replyUserId)
                            .subscribe(subscriber);
                }
            } else {
                presenter.getService()
                        .replyComment(noteId, commentId, content, replyUserId)
                        .subscribe(subscriber);

            }
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a successful send the draft is cleared; otherwise the current input is saved under
        // the same key loadDraft reads, so reopening the screen restores it.
        if (keyboardShown) {
            if (replyUserId <= 0) {
                draftDb.clearDraft(commentId, CommentDraft.TYPE_REPLY);
            } else {
                draftDb.clearDraft(replyUserId, CommentDraft.TYPE_USER);
            }
        } else {
            if (replyUserId <= 0) {
                draftDb.setDraft(commentId, CommentDraft.TYPE_REPLY, commentInput.getText().toString());
            } else {
                draftDb.setDraft(replyUserId, CommentDraft.TYPE_USER, commentInput.getText().toString());
            }
        }
    }
}
