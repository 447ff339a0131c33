/*
 * Ties CreateCommentReplyActivity to the lifecycle through the AndroidAnnotations runtime. Before
 * the parent's onCreate, onCreate injects the input method manager and the presenter and reads the
 * reply target from the intent extras. It then sets the reply layout, and that change notification
 * binds the input, container, panel, fade and send views, wires fade taps to closeActivity and
 * send taps to submitReply, and calls initViews. The nested builder puts together the extras that
 * loadExtras reads.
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

public final class CreateCommentReplyActivity_
    extends CreateCommentReplyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier around initialize makes the listener registration
        // land in it. The previous notifier is restored before setContentView, which fires
        // viewNotifier directly.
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
     * Runs before super.onCreate, so inputMethodManager, presenter and every extra are already set
     * when the parent's onCreate runs.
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

    public static CreateCommentReplyIntentBuilder intentBuilder(Context context) {
        return new CreateCommentReplyIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the layout; only the two click hookups below
        // check for that.
        commentInput = ((EditText) hasViews.internalFindViewById(R.id.inputEt));
        commentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.bottomLl));
        inputPanel = hasViews.internalFindViewById(R.id.rootLl);
        fadeView = hasViews.internalFindViewById(R.id.outsideV);
        sendButton = ((TextView) hasViews.internalFindViewById(R.id.submitTv));
        if (fadeView!= null) {
            fadeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateCommentReplyActivity_.this.closeActivity();
                }
            }
            );
        }
        if (sendButton!= null) {
            // Each tap calls submitReply, which disables this button until the request's onEnd
            // re-enables it.
            sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateCommentReplyActivity_.this.submitReply();
                }
            }
            );
        }
        initViews();
    }

    /**
     * Each key is read only when present, so an absent key keeps the field's current value (0 or
     * false for the primitive fields on first creation). noteId matters only for non-film replies.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("replyHint")) {
                draftHint = extras_.getString("replyHint");
            }
            if (extras_.containsKey("commentType")) {
                commentType = extras_.getInt("commentType");
            }
            if (extras_.containsKey("replyUserId")) {
                replyUserId = extras_.getLong("replyUserId");
            }
            if (extras_.containsKey("noteId")) {
                noteId = extras_.getLong("noteId");
            }
            if (extras_.containsKey("commentId")) {
                commentId = extras_.getLong("commentId");
            }
            if (extras_.containsKey("isFilm")) {
                isFilm = extras_.getBoolean("isFilm");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new intent; keys absent from it keep their old values.
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Each setter stores one extra under the key loadExtras expects; commentType -101 together
     * with setFilm(true) sends the reply to the commentary endpoint.
     */
    public static class CreateCommentReplyIntentBuilder
        extends ActivityIntentBuilder<CreateCommentReplyActivity_.CreateCommentReplyIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CreateCommentReplyIntentBuilder(Context context) {
            super(context, CreateCommentReplyActivity_.class);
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

        public CreateCommentReplyActivity_.CreateCommentReplyIntentBuilder setReplyHint(String replyHint) {
            return super.extra("replyHint", replyHint);
        }

        public CreateCommentReplyActivity_.CreateCommentReplyIntentBuilder setCommentType(int commentType) {
            return super.extra("commentType", commentType);
        }

        public CreateCommentReplyActivity_.CreateCommentReplyIntentBuilder setReplyUserId(long replyUserId) {
            return super.extra("replyUserId", replyUserId);
        }

        public CreateCommentReplyActivity_.CreateCommentReplyIntentBuilder setCommentId(long commentId) {
            return super.extra("commentId", commentId);
        }

        public CreateCommentReplyActivity_.CreateCommentReplyIntentBuilder setFilm(boolean film) {
            return super.extra("isFilm", film);
        }

    }

}
