/*
 * Binds VideoByTagActivity to its intent and layout. init registers this activity for view
 * callbacks and reads title and featureId before the base onCreate runs. Setting the content view
 * afterwards triggers onViewChanged, which binds the toolbar and title view and then calls
 * initToolbar and loadFragment. No state is saved, so both fields come only from the intent.
 */
package com.quadavan.movietv.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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

public final class VideoByTagActivity_ extends VideoByTagActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Holds the listener registered in init and fires it each time a content view is set.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void  onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init land on this activity's notifier; the previous
        // notifier is restored once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        this.init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.subject_list_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return ((T)(this.findViewById(viewId)));
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.notifier.notifyViewChanged(this);
    }

    public static VideoByTagActivity_.VideoByTagIntentBuilder intentBuilder(Context context) {
        return new VideoByTagActivity_.VideoByTagIntentBuilder(context);
    }

    /**
     * Runs on every setContentView call, so each call rebinds the views and replaces the fragment
     * in the container again.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        initToolbar();
        loadFragment();
    }

    /**
     * Missing keys leave the fields as they are, so a first launch without them keeps featureId at
     * 0 and title null.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("featureId")) {
                featureId = extras_.getLong("featureId");
            }
        }
    }

    /**
     * Refreshes title and featureId from a new intent without reloading the fragment.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Creates the launch intent; setTitle and setFeatureId write the keys that readIntentExtras
     * looks up, and extras under any other name are not read.
     */
    public static class VideoByTagIntentBuilder
            extends ActivityIntentBuilder<VideoByTagActivity_.VideoByTagIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public VideoByTagIntentBuilder(Context context) {
            super(context, VideoByTagActivity_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then the context. When no
         * fragment is set, a context that is not an Activity just starts the activity and gets no
         * result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public VideoByTagActivity_.VideoByTagIntentBuilder setTitle(String title) {
            return super.extra("title", title);
        }

        public VideoByTagActivity_.VideoByTagIntentBuilder setFeatureId(long featureId) {
            return super.extra("featureId", featureId);
        }

    }

}
