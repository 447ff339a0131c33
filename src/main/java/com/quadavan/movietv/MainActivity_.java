/*
 * Subclass that binds MainActivity's view fields from R.layout.activity_main and changes when
 * several MainActivity methods run. onCreate sets the layout after super.onCreate, and every
 * setContentView variant notifies onViewChanged, which looks up the five views and then calls
 * setupViews. loadAvatar and startModule are reposted to the UI thread, loadLotterySwitch is
 * reposted there after 2000 ms, and refreshUserInfo waits 1500 ms on a background executor before
 * calling through. IntentBuilder starts this activity, with a request code where a result can be
 * returned.
 */
package com.quadavan.movietv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, listener registrations go to this instance's notifier. The
        // previously installed notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap. The override below then triggers
        // onViewChanged and, through it, setupViews.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void registerViewNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(final android.view.View view, final android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(final android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static MainActivity_.IntentBuilder intentBuilder(final Context context) {
        return new MainActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // setupViews dereferences these fields, so every lookup must finish before it is called.
        drawerLayout = (DrawerLayout) hasViews.internalFindViewById(R.id.drawerLayout);
        avatar = (SimpleDraweeView) hasViews.internalFindViewById(R.id.avatar);
        searchButton = (ImageView) hasViews.internalFindViewById(R.id.search);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        tabLayout = (MagicIndicator) hasViews.internalFindViewById(R.id.tabLayout);
        setupViews();
    }

    @Override
    void loadAvatar() {
        // A delay of 0 still posts the work to the UI thread instead of running it inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.loadAvatar();
            }
        }, 0);
    }

    @Override
    void startModule() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.startModule();
            }
        }, 0);
    }

    @Override
    void loadLotterySwitch() {
        // The lottery request starts 2000 ms after each call, on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.loadLotterySwitch();
            }
        }, 2000);
    }

    @Override
    void refreshUserInfo() {
        // This waits 1500 ms on a background thread. super.refreshUserInfo only calls loadAvatar
        // and startModule, which this class reposts to the UI thread, so no view work happens off
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1500, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.refreshUserInfo();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, framework fragment, Activity
            // context. With any other context the activity starts without a request code, so no
            // result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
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
