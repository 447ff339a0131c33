/*
 * Posts a new comment on the note identified by noteId and keeps unsent text as a draft keyed by
 * noteId with TYPE_COMMENT. submitNote disables the send button and sends the input through
 * replyNote. On success it posts an AddCommentEvent and closes the screen, and onEnd re-enables
 * the button.
 */
package com.quadavan.movietv.comment.activity;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.comment.db.local.CommentDraft;
import com.quadavan.movietv.comment.event.AddCommentEvent;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class CreateNoteCommentActivity extends BaseFastCommentActivity {

    long noteId;

    @Override
    public CommentDraft loadDraft() {
        return draftDb.getDraft(noteId, CommentDraft.TYPE_COMMENT);
    }

    void submitNote() {
        sendButton.setEnabled(false);
        showLoading("发表中...");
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
                // Marks the send as done, so onDestroy clears the draft instead of saving the
                // text.
                keyboardShown = true;
                AddCommentEvent addNoteEvent = new AddCommentEvent();
                EventBus.getDefault().post(addNoteEvent);
                onBackPressed();
            }
        };
        addSubscription(subscriber);
        presenter.getService()
                .replyNote(noteId, commentInput.getText().toString())
                .subscribe(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as loadDraft: the draft is cleared after a successful send; otherwise
        // the current text is stored, so the next open restores it.
        if (keyboardShown) {
            draftDb.clearDraft(noteId, CommentDraft.TYPE_COMMENT);
        } else {
            draftDb.setDraft(noteId, CommentDraft.TYPE_COMMENT, commentInput.getText().toString());
        }
    }
}
