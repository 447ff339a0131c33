/*
 * Adds view binding and click wiring to the feedback screen, and provides a builder launched from
 * a support fragment. onCreate makes this activity's notifier current, registers as listener in
 * init_, calls the parent onCreate, restores the earlier notifier and sets the feedback layout.
 * That layout change runs onViewChanged, which binds the toolbar and title, wires the new-comment
 * button, sets up the toolbar and loads the list fragment.
 */
package com.quadavan.movietv.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackActivity_ extends FeedbackActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // init_ runs before super.onCreate so the listener sits on this activity's notifier while
        // it is current.
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the overrides below.
        this.setContentView(R.layout.feedback_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is returned as the caller's expected type, so a wrong type fails at the
        // caller.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Nothing but the listener needs setting up here: this screen reads no extras and gets no
        // services.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    /**
     * The builder can only be created from a support fragment, so any result goes back to that
     * fragment.
     */
    public static FeedbackActivity_.IntentBuilder_ builder(Fragment fragment) {
        return new FeedbackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.titleView = (TextView) hasViews.internalFindViewById(R.id.custom_title_name);
        // The button is not kept in a field; it only needs its click handler, which runs the login
        // check before opening the post screen.
        View view_newCommentIv = hasViews.internalFindViewById(R.id.newCommentIv);
        if (view_newCommentIv != null) {
            view_newCommentIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.onNewCommentClicked(view);
                }
            });
        }

        // Needs toolbar and titleView assigned just above.
        this.initToolbar();
        // Swaps a fresh list fragment into contentFl, so each later setContentView replaces the
        // list again.
        this.loadListFragment();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FeedbackActivity_.IntentBuilder_> {
        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent, while the
            // fragment itself is kept so startForResult goes through it.
            super(fragment.getActivity(), FeedbackActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The constructor always sets supportFragment, so this first branch is always taken
            // and the later branches never run for this builder.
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
    }
}
