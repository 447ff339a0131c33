/*
 * Connects FollowLoginActivity to its layout in two stages. During onCreate it reads the ups
 * extra, restores selectedUp and prepares the controller; after setContentView, the view-changed
 * callback assigns every view field, attaches the click handlers and sets up the toolbar and list.
 * OnViewChangedNotifier links the two stages: the instance notifier is made current while
 * initialize registers this activity as listener, and each setContentView overload then notifies
 * it. selectedUp is saved under "user" and read back when the activity is recreated. A nested
 * builder starts the screen with the ups list as an extra.
 */
package com.quadavan.movietv.user.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.author.db.remote.FollowUser;
import com.quadavan.movietv.common.api.ApiFactory;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowLoginActivity_ extends FollowLoginActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered during initialize; the setContentView overrides fire it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only around initialize and super.onCreate, so
        // registerOnViewChangedListener adds this activity to it; the previous notifier is then
        // put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set last, so onViewChanged runs after the extras and saved state are
        // loaded, and setupRecyclerView sees the ups list.
        setContentView(R.layout.user_activity_follow_login);
    }

    /**
     * Lets the view-changed callback look up views through the activity; the cast to T is
     * unchecked, so the type the caller assigns to decides T.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // apiProvider is assigned before any view exists, so it is ready before a click can send a
        // request.
        apiProvider = ApiFactory.getInstance(this);
        loadExtras();
        restoreSavedState(savedInstanceState);
        initSnsController();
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

    public static FollowLoginIntentBuilder createIntentBuilder(Context context) {
        return new FollowLoginIntentBuilder(context);
    }

    /**
     * Looks up each view by id; an id missing from the layout gives null, which is why each click
     * view is null-checked before a listener is attached. The four close and cancel views all go
     * to onCloseClick. initToolbar and setupRecyclerView run last because they need the fields
     * assigned just before.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // toolbar through qqButton are fields inherited from the base classes, not declared in
        // FollowLoginActivity.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        titleView = (TextView) hasViews.internalFindViewById(R.id.custom_title_name);
        containerGroup = (ViewGroup) hasViews.internalFindViewById(R.id.sns);
        loadingView = hasViews.internalFindViewById(R.id.loading);
        weixinButton = hasViews.internalFindViewById(R.id.sns_wechat);
        qqButton = hasViews.internalFindViewById(R.id.sns_qq);
        viewAnimator = (FrameLayout) hasViews.internalFindViewById(R.id.viewAnimator);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        otherUpInput = (EditText) hasViews.internalFindViewById(R.id.otherUp);
        upLayout = hasViews.internalFindViewById(R.id.upLayout);
        avatarView = (SimpleDraweeView) hasViews.internalFindViewById(R.id.avatar);
        nickView = (TextView) hasViews.internalFindViewById(R.id.nick);
        sayView = (TextView) hasViews.internalFindViewById(R.id.sayTv);
        labelDivider = (TextView) hasViews.internalFindViewById(R.id.labelDivider);
        noUpView = (TextView) hasViews.internalFindViewById(R.id.noUp);
        cancelView1 = (TextView) hasViews.internalFindViewById(R.id.cancel1);
        resultView = (TextView) hasViews.internalFindViewById(R.id.result);
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        View view_goUp = hasViews.internalFindViewById(R.id.goUp);
        View view_close = hasViews.internalFindViewById(R.id.close);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        View view_cancel2 = hasViews.internalFindViewById(R.id.cancel2);
        if (view_submit != null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitClick(view);
                }
            });
        }
        if (view_goUp != null) {
            view_goUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGoUpClick(view);
                }
            });
        }
        if (view_close != null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClick(view);
                }
            });
        }
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClick(view);
                }
            });
        }
        // cancelView1 is a field, so the text showUser sets and this click handler apply to the
        // same view.
        if (cancelView1 != null) {
            cancelView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClick(view);
                }
            });
        }
        if (view_cancel2 != null) {
            view_cancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClick(view);
                }
            });
        }
        initToolbar();
        setupRecyclerView();
    }

    /**
     * Reads the serialized "ups" list when present; without the extra, ups keeps its previous
     * value, which on first launch is null.
     */
    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ups")) {
                ups = ((ArrayList<FollowUser> ) extras_.getSerializable("ups"));
            }
        }
    }

    /**
     * Reads the "ups" extra again whenever the intent is replaced.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Only selectedUp is saved; the list comes back from the intent extras instead.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putSerializable("user", selectedUp);
    }

    /**
     * savedInstanceState is null on first launch, so selectedUp stays unset until showUser assigns
     * it.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            selectedUp = ((FollowUser) savedInstanceState.getSerializable("user"));
        }
    }

    /**
     * Builds the launch intent for FollowLoginActivity_; ups() stores the list as the "ups" extra
     * that loadExtras reads.
     */
    public static class FollowLoginIntentBuilder
            extends ActivityIntentBuilder<FollowLoginIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public FollowLoginIntentBuilder(Context context) {
            super(context, FollowLoginActivity_.class);
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then the
         * context if it is an Activity. A plain context falls back to startActivity, so in that
         * case no result comes back.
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

        public FollowLoginIntentBuilder ups(ArrayList<FollowUser> ups) {
            return super.extra("ups", ups);
        }

    }

}
