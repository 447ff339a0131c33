/*
 * Attaches the web screen's views and intent extras to WatchSourceWebActivity and builds the
 * intents that launch it. onCreate installs this instance's notifier, reads the extras and any
 * saved state, and only then sets the layout. Setting the layout fires onViewChanged, which looks
 * up the toolbar, title and container views and then sets up the toolbar and the web view, so the
 * intent's url and title are already in place when the page loads. IntentBuilder writes extras
 * under keys that loadIntentExtras reads.
 */
package com.quadavan.movietv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WatchSourceWebActivity_ extends WatchSourceWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as a view-change listener after onCreate registers it; every
     * setContentView overload notifies it, so onViewChanged runs once a layout is in place.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registration inside initialize goes to it; the
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes last because it triggers onViewChanged and with it setupAgentWeb, which needs url
        // and title from the extras.
        setContentView(R.layout.activity_web);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException at the caller's
        // assignment, and an unknown id gives null.
        return ((T) findViewById(id));
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static WatchSourceWebActivity_.IntentBuilder intentBuilder(Context context) {
        return new WatchSourceWebActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups come first because setupAgentWeb attaches the web view to
        // contentContainer.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        contentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
        initToolbar();
        setupAgentWeb();
        isInteractive();
    }

    /**
     * Only keys present in the extras overwrite fields; absent keys keep the current values. The
     * articleId extra is stored in sourceId and the sourceId extra in lineId.
     */
    private void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("title")) {
                title = (extras.getString("title"));
            }
            if (extras.containsKey("url")) {
                url = (extras.getString("url"));
            }
            if (extras.containsKey("articleId")) {
                sourceId = (extras.getLong("articleId"));
            }
            if (extras.containsKey("sourceId")) {
                lineId = (extras.getLong("sourceId"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from the new intent only; the page already loaded by setupAgentWeb
        // is not reloaded here.
        loadIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // needOnResume is the only state carried across recreation; restoreState reads it back,
        // and a bundle without the key gives false.
        outState.putBoolean("needOnResume", needOnResume);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            needOnResume = (savedInstanceState.getBoolean("needOnResume"));
        }
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, WatchSourceWebActivity_.class);
        }

        public IntentBuilder setUrl(String url) {
            return super.extra("url", url);
        }

        public IntentBuilder setArticleId(long articleId) {
            return super.extra("articleId", articleId);
        }

        public IntentBuilder setSourceId(long sourceId) {
            return super.extra("sourceId", sourceId);
        }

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

    }

}
