/*
 * Adds view binding, click wiring and extra injection to the note comment screen, and provides a
 * builder that sets the hint and note id. onCreate makes this activity's notifier current, runs
 * init_ to register the listener, get the input method manager and presenter and copy the extras,
 * then calls the parent onCreate and restores the earlier notifier. Setting the layout triggers
 * onViewChanged, which binds the input, bottom bar, root, outside area and send button, wires
 * clicks and calls initialize.
 */
package com.quadavan.movietv.feedback;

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

public final class CreateNoteCommentActivity_ extends CreateNoteCommentActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Private to this activity; it receives the listener registered in init_ and is notified after
     * each content view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Comes before super.onCreate so noteId, hintText, the presenter and the input method
        // manager are set before the parent's onCreate and any draft lookup by noteId.
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier right away keeps later screens from registering on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Uses the same layout as the reply screen, so the same view ids are looked up below.
        this.setContentView(R.layout.feedback_activity_comment_reply);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The found view is returned as whatever type the caller expects, so a wrong cast fails at
        // the caller.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The string equals Context.INPUT_METHOD_SERVICE.
        this.inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
        this.presenter = ApiFactory.getInstance(this);
        this.injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CreateNoteCommentActivity_.IntentBuilder_ builder(Context context) {
        return new CreateNoteCommentActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.commentInput = (EditText) hasViews.internalFindViewById(R.id.inputEt);
        this.draftLayout = (LinearLayout) hasViews.internalFindViewById(R.id.bottomLl);
        this.rootView = hasViews.internalFindViewById(R.id.rootLl);
        this.contentView = hasViews.internalFindViewById(R.id.outsideV);
        this.sendButton = (TextView) hasViews.internalFindViewById(R.id.submitTv);
        // Views missing from the layout come back null and get no listener; the outside area goes
        // back and send calls submitComment.
        if (this.contentView != null) {
            this.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateNoteCommentActivity_.this.goBack();
                }
            });
        }

        if (this.sendButton != null) {
            this.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateNoteCommentActivity_.this.submitComment();
                }
            });
        }

        // Runs only after every view field above is assigned, and runs again on each later
        // setContentView.
        this.initialize();
    }

    private void injectExtras_() {
        // A null bundle changes nothing, and a missing key leaves its field as it was; for
        // example, an intent with only noteId 42 sets noteId to 42 and leaves hintText alone.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("replyHint")) {
                this.hintText = extras_.getString("replyHint");
            }

            if (extras_.containsKey("noteId")) {
                this.noteId = extras_.getLong("noteId");
            }
        }

    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Copies the new intent's extras so a draft lookup or post after this call uses the new
        // note id.
        this.injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CreateNoteCommentActivity_.IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, CreateNoteCommentActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then an Activity context, then
            // any other Context. Both fragment fields stay null here, so the Context passed to
            // builder decides; a non-Activity context starts the screen without a result.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                Activity activity = (Activity) this.context;
                ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }

        public CreateNoteCommentActivity_.IntentBuilder_ replyHint(String replyHint) {
            return super.extra("replyHint", replyHint);
        }

        /**
         * Stored under the noteId key read by injectExtras_; the screen keeps the default noteId
         * of zero if this is never called.
         */
        public CreateNoteCommentActivity_.IntentBuilder_ noteId(long noteId) {
            return super.extra("noteId", noteId);
        }
    }
}
