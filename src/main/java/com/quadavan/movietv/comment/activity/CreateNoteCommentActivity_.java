/*
 * Ties CreateNoteCommentActivity to the lifecycle through the AndroidAnnotations runtime. Before
 * the parent's onCreate, it injects the input method manager and the presenter and reads noteId
 * and the reply hint from the intent. It then sets the shared reply layout, and that change
 * notification binds the input views, sends fade taps to closeActivity and send taps to
 * submitNote, and calls initViews. The nested builder is how callers supply the note id and the
 * hint.
 */
package com.quadavan.movietv.comment.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateNoteCommentActivity_
    extends CreateNoteCommentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registers into this activity's notifier while it is the static current one;
        // the previous notifier is restored before setContentView fires viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.comment_activity_comment_reply);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so noteId and draftHint are already set when the parent's
     * onCreate runs.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        presenter = ApiFactory.getInstance(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static CreateNoteCommentIntentBuilder intentBuilder(Context context) {
        return new CreateNoteCommentIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Uses the same layout and ids as the reply screen; each field is null if its id is
        // absent, and only the listener hookups below check for that.
        commentInput = ((EditText) hasViews.internalFindViewById(R.id.inputEt));
        commentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.bottomLl));
        inputPanel = hasViews.internalFindViewById(R.id.rootLl);
        fadeView = hasViews.internalFindViewById(R.id.outsideV);
        sendButton = ((TextView) hasViews.internalFindViewById(R.id.submitTv));
        if (fadeView!= null) {
            fadeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateNoteCommentActivity_.this.closeActivity();
                }
            }
            );
        }
        if (sendButton!= null) {
            // Send taps go to submitNote, which disables this button until the request's onEnd
            // re-enables it.
            sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateNoteCommentActivity_.this.submitNote();
                }
            }
            );
        }
        initViews();
    }

    /**
     * Only replyHint and noteId are read; when noteId is absent it stays 0 on first creation, and
     * that 0 then keys both the draft and the request.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("replyHint")) {
                draftHint = extras_.getString("replyHint");
            }
            if (extras_.containsKey("noteId")) {
                noteId = extras_.getLong("noteId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads both extras; keys it lacks keep their old values.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class CreateNoteCommentIntentBuilder
        extends ActivityIntentBuilder<CreateNoteCommentActivity_.CreateNoteCommentIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CreateNoteCommentIntentBuilder(Context context) {
            super(context, CreateNoteCommentActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment first, then a framework fragment, then an Activity context;
            // a plain Context only starts the activity, and no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored as "replyHint", which loadExtras copies into draftHint.
         */
        public CreateNoteCommentActivity_.CreateNoteCommentIntentBuilder setReplyHint(String replyHint) {
            return super.extra("replyHint", replyHint);
        }

        /**
         * Stored as "noteId"; the value both keys the draft and names the note that replyNote
         * posts to.
         */
        public CreateNoteCommentActivity_.CreateNoteCommentIntentBuilder setNoteId(long noteId) {
            return super.extra("noteId", noteId);
        }

    }

}
