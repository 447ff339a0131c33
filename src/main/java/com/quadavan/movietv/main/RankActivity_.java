/*
 * Concrete form of the ranking activity, started through RankActivityBuilder with an optional
 * "index" extra. onCreate registers this activity on its own notifier, reads the extras, and then
 * sets main_rank_activity. Each setContentView overload fires the notifier, so onViewChanged binds
 * the indicator, the pager and the back button and then calls setupTabs. setIntent reads the
 * extras again, which updates selectedIndex for a new intent.
 */
package com.quadavan.movietv.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.builder.PostActivityStarter;

public final class RankActivity_ extends RankActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored before setContentView, but the registration already
        // sits in this activity's own notifier, which setContentView fires directly.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so selectedIndex has already been read from the intent when
        // onViewChanged calls setupTabs.
        setContentView(R.layout.main_rank_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks the id up in the activity's content view.
        return (T) findViewById(id);
    }

    private void initNotifier(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // The extras are read during onCreate, before any view binding, so setupTabs sees the
        // requested index.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the fields and runs setupTabs again.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static RankActivityBuilder builder(Context context) {
        return new RankActivityBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        indicator = (MagicIndicator) hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RankActivity_.this.goBack();
                }
            });
        }
        // Runs only after the pager and indicator fields have been assigned, since setupTabs
        // dereferences both.
        setupTabs();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, selectedIndex keeps its current value.
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("index")) {
            selectedIndex = (extras_.getInt("index"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class RankActivityBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<RankActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public RankActivityBuilder(Context context) {
            super(context, RankActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts the activity in this order of preference: support fragment, framework
            // fragment, activity with a result code, or a plain startActivity on any other
            // context, which returns no result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Sets the tab to open; it is stored under "index", the key that readIntentExtras reads.
         */
        public RankActivityBuilder setIndex(int index) {
            return super.extra("index", index);
        }
    }
}
