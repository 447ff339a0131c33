/*
 * Subclass that wires the search screen at runtime with AndroidAnnotations helpers: onCreate
 * registers itself for view-change callbacks, creates the presenter and reads the keyword extra
 * before the base onCreate, then inflates the layout. Each setContentView override fires the
 * notifier, and onViewChanged binds the five view fields and calls setupViews, so setup runs only
 * once views exist. IntentBuilder starts this screen with an optional keyword extra from a support
 * fragment, a platform fragment, an activity or a plain context.
 */
package com.quadavan.movietv.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavan.library.widget.RefreshLayout;
import com.quadavan.library.widget.StatefulLayout;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_
        extends SearchActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed only around super.onCreate and the previous one
        // restored afterwards, so the registration in initPresenter lands in this activity's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so presenter and keyword are ready before setupViews can use
        // them.
        initPresenter(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier through the override below, which binds the
        // views and runs setupViews.
        setContentView(R.layout.main_search_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and findViewById gives null when the id is not in the current
        // layout.
        return ((T) findViewById(id));
    }

    private void initPresenter(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        presenter = ApiFactory.getInstance(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchActivity_.IntentBuilder intent(Context context) {
        return new SearchActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the inflated layout; setupViews is called only after
        // all five are assigned, since it uses each of them.
        editText = ((EditText) hasViews.internalFindViewById(R.id.editText));
        cancel = ((TextView) hasViews.internalFindViewById(R.id.cancel));
        refreshLayout = ((RefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        statefulLayout = ((StatefulLayout) hasViews.internalFindViewById(R.id.statefulLayout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        setupViews();
    }

    /**
     * Leaves keyword unchanged when the intent has no extras or no keyword entry.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("keyword")) {
                keyword = extras_.getString("keyword");
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, which updates keyword only; setupViews does
     * not run again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<SearchActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SearchActivity_.class);
        }

        /**
         * Chooses the starter in priority order: support fragment, platform fragment, activity,
         * then plain context; the plain-context path uses startActivity, so no result comes back
         * there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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
         * Stores the value under the same key that readExtras looks for.
         */
        public IntentBuilder withKeyword(String keyword) {
            return super.extra("keyword", keyword);
        }

    }
}
