/*
 * Edits and posts a comment on one note, with the draft stored per note id under the comment type.
 * submitComment sends the typed text through the presenter's service. On success it posts an
 * AddCommentEvent and leaves the screen. onDestroy then either clears the draft or saves the
 * current text, depending on the flag that success sets.
 */
package com.quadavan.movietv.feedback;

import com.quadavan.library.net.response.BaseResponseDataSubscriber;
import com.quadavan.library.net.response.HttpResponse;
import com.quadavan.movietv.comment.db.local.CommentDraft;
import com.quadavan.movietv.comment.event.AddCommentEvent;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class CreateNoteCommentActivity extends BaseFastCommentActivity {

    long noteId;

    @Override
    public CommentDraft getDraft() {
        // Looks the draft up by noteId, so noteId must already hold the extra's value when this
        // runs.
        return draftDbUtils.getDraft(noteId, CommentDraft.TYPE_COMMENT);
    }

    void submitComment() {
        // Send stays disabled and the loading dialog stays up while the request is in flight, so
        // repeated taps cannot post twice; onEnd undoes both.
        sendButton.setEnabled(false);
        showLoading("发表中...");

        Subscriber<HttpResponse<String>> subscriber = new BaseResponseDataSubscriber<String>() {
            @Override
            public void onDataResponse(String data) {
                onCommentAdded(data);
            }

            @Override
            public void onEnd() {
                hideLoading();
                sendButton.setEnabled(true);
            }

            public void onCommentAdded(String reply) {
                // Marks success so that onDestroy clears the stored draft instead of saving the
                // posted text again.
                keyboardShown = true;
                EventBus.getDefault().post(new AddCommentEvent());
                onBackPressed();
            }
        };
        // The subscriber is handed to addSubscription before the request subscribes to it.
        addSubscription(subscriber);
        presenter.getService().replyPost(noteId, commentInput.getText().toString())
                .subscribe(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardShown) {
            draftDbUtils.clearDraft(noteId, CommentDraft.TYPE_COMMENT);
        } else {
            // Without that flag, the current text is saved as this note's draft, even when it is
            // empty.
            draftDbUtils.setDraft(noteId, CommentDraft.TYPE_COMMENT, commentInput.getText().toString());
        }
    }
}
