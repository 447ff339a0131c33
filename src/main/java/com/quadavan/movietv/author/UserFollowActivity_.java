/*
 * Starts the follow-list screen. Before the parent's onCreate it reads targetUid and tabPos from
 * the intent, then it loads the follow-list layout. Loading the layout fires onViewChanged, which
 * binds the toolbar, title and container, sets up the toolbar and builds the chosen list fragment.
 * The nested builder writes both extras under the keys readExtras expects, and it can launch from
 * a context or from a support fragment.
 */
package com.quadavan.movietv.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadavan.movietv.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserFollowActivity_ extends UserFollowActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Brackets initialize and the parent's onCreate, so the listener registration goes to this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and the fragment transaction happen here, through the notifier that
        // setContentView fires.
        setContentView(R.layout.user_activity_followlist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Nothing is restored from savedInstanceState; the fields come only from the intent.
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

    public static UserFollowActivityBuilder intentBuilder(Context context) {
        return new UserFollowActivityBuilder(context);
    }

    public static UserFollowActivityBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        // Use this overload so that startForResult routes the result back to the fragment.
        return new UserFollowActivityBuilder(fragment);
    }

    /**
     * initFragment runs last, once toolbar and fragmentContainer are bound and initToolbar has run.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        fragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fragmenContent));
        initToolbar();
        initFragment();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves its field unchanged. On a first launch without extras both stay
            // 0, so tabPos 0 selects the followed-user list.
            if (extras_.containsKey("targetUid")) {
                targetUid = extras_.getLong("targetUid");
            }
            if (extras_.containsKey("tabPos")) {
                tabPos = extras_.getInt("tabPos");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates targetUid and tabPos only; the list already shown is not rebuilt.
        readExtras();
    }

    public static class UserFollowActivityBuilder
        extends ActivityIntentBuilder<UserFollowActivityBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public UserFollowActivityBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment's activity becomes the context; keeping the fragment makes
            // startForResult call the fragment instead of the activity.
            super(fragment.getActivity(), UserFollowActivity_.class);
            supportFragment = fragment;
        }

        public UserFollowActivityBuilder(Context context) {
            super(context, UserFollowActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then an Activity context. Any other
            // context starts without a request code and gets no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public UserFollowActivity_.UserFollowActivityBuilder targetUid(long targetUid) {
            return super.extra("targetUid", targetUid);
        }

        /**
         * Selects the list: 1 is fans, 2 is circles, and any other value is the followed-user
         * list; for example, tabPos(2).targetUid(42) opens the circle list of user 42.
         */
        public UserFollowActivity_.UserFollowActivityBuilder tabPos(int tabPos) {
            return super.extra("tabPos", tabPos);
        }

    }

}
