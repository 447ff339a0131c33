/*
 * Connects LoginActivity to the user_activity_login layout in the same way as
 * FollowLoginActivity_. The instance notifier is made current while initialize registers this
 * activity and prepares the controller, and each setContentView overload then triggers
 * onViewChanged, which looks up the inherited views and sets up the toolbar. No extras or saved
 * state are handled, and a nested builder starts the screen.
 */
package com.quadavan.movietv.user.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Current only around initialize and super.onCreate, so the registration goes to this
        // instance's notifier before the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view here fires onViewChanged once the notifier has this activity
        // registered.
        setContentView(R.layout.user_activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static LoginIntentBuilder createIntentBuilder(Context context) {
        return new LoginIntentBuilder(context);
    }

    /**
     * Assigns the views held in inherited fields, then runs initToolbar, which needs toolbar
     * already assigned; no click listener is attached here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        titleView = (TextView) hasViews.internalFindViewById(R.id.custom_title_name);
        containerGroup = (ViewGroup) hasViews.internalFindViewById(R.id.sns);
        loadingView = hasViews.internalFindViewById(R.id.loading);
        weixinButton = hasViews.internalFindViewById(R.id.sns_wechat);
        qqButton = hasViews.internalFindViewById(R.id.sns_qq);
        initToolbar();
    }

    public static class LoginIntentBuilder
            extends ActivityIntentBuilder<LoginIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * Same launcher order as the follow-login builder: support fragment, platform fragment,
         * Activity context, then a plain startActivity that returns no result.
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

    }

}
