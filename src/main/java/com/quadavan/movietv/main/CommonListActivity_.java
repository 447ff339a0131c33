/*
 * Drives CommonListActivity from intent extras: onCreate reads the extras into the parent's
 * fields, then setContentView fires the notifier, which binds the toolbar views, initialises the
 * toolbar and shows the chosen fragment. IntentBuilder_ writes extras under the same keys that
 * loadExtras reads, so the two must stay in step. Every setContentView overload fires the
 * notifier, so each call rebinds the toolbar and replaces the fragment.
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

public final class CommonListActivity_ extends CommonListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener attach to this activity's notifier; extras
        // are loaded before super.onCreate so the fields are ready before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        setupNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; the override below fires this activity's
        // own notifier field directly.
        setContentView(R.layout.subject_list_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void setupNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        initToolbar();
        // Called only after the toolbar fields are bound, so the title set in showFragment has a
        // view to go to.
        showFragment();
    }

    /**
     * A missing bundle or key leaves that field at its default, e.g. no target gives 0 and so the
     * subject list.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("target")) {
                target = extras_.getInt("target");
            }
            if (extras_.containsKey("subjectType")) {
                subjectType = extras_.getInt("subjectType");
            }
            if (extras_.containsKey("searchType")) {
                searchType = extras_.getInt("searchType");
            }
            if (extras_.containsKey("keyword")) {
                keyword = extras_.getString("keyword");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, CommonListActivity_.class);
        }

        /**
         * Starts through the support fragment if one is set, otherwise the framework fragment,
         * otherwise the activity; a context that is not an Activity starts normally and cannot
         * receive a result.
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

        /**
         * Each setter stores its extra under the key loadExtras checks.
         */
        public CommonListActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public CommonListActivity_.IntentBuilder_ target(int target) {
            return super.extra("target", target);
        }

        public CommonListActivity_.IntentBuilder_ subjectType(int subjectType) {
            return super.extra("subjectType", subjectType);
        }

        public CommonListActivity_.IntentBuilder_ searchType(int searchType) {
            return super.extra("searchType", searchType);
        }

        public CommonListActivity_.IntentBuilder_ keyword(String keyword) {
            return super.extra("keyword", keyword);
        }

    }

}
