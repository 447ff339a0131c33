/*
 * Extends SettingActivity to bind its layout views and click handlers, and to move two of its
 * methods onto other threads. onCreate makes this instance's OnViewChangedNotifier the current one
 * while init_ registers the activity as a listener and super.onCreate runs. It then restores the
 * previous notifier and sets the layout. Each setContentView overload fires the notifier, so
 * onViewChanged looks up the views, attaches the clicks, and calls initToolbar and
 * refreshSettings. updateCacheSize is posted to the UI thread after 2000 ms, clearCache runs on a
 * background executor, and IntentBuilder_ starts the screen from a support Fragment.
 */
package com.quadavan.movietv.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it holds the listener registered in init_, and the
     * overridden setContentView methods are what fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static replaceNotifier makes this instance's notifier current, so the registration
        // in init_ attaches to it and not to whatever notifier was active; the previous one is put
        // back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the notifier is restored; through the overridden
        // setContentView this triggers onViewChanged, so the view fields are only non-null from
        // this point on.
        setContentView(R.layout.setting_activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: if the caller expects a different type than the layout holds,
        // the ClassCastException surfaces where the result is assigned, not here.
        return((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super returns so the views already exist when onViewChanged
        // looks them up.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; the five clickable rows below are
        // null-checked before a listener is attached.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        cacheSizeView = ((TextView) hasViews.internalFindViewById(R.id.cacheSize));
        versionView = ((TextView) hasViews.internalFindViewById(R.id.versonName));
        optionRow = hasViews.internalFindViewById(R.id.logout);
        View view_about = hasViews.internalFindViewById(R.id.about);
        View view_verson = hasViews.internalFindViewById(R.id.verson);
        View view_cache = hasViews.internalFindViewById(R.id.cache);
        View view_feedback = hasViews.internalFindViewById(R.id.feedback);
        if (view_about!= null) {
            view_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.openAbout();
                }

            }
            );
        }
        if (view_verson!= null) {
            view_verson.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.calculateCacheSize();
                }

            }
            );
        }
        if (view_cache!= null) {
            view_cache.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.showClearCacheDialog();
                }

            }
            );
        }
        if (view_feedback!= null) {
            view_feedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.openFeedback();
                }

            }
            );
        }
        if (optionRow!= null) {
            optionRow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.logout();
                }

            }
            );
        }
        // These run only after every field above is assigned, so they can rely on the views found
        // here.
        initToolbar();
        refreshSettings();
    }

    @Override
    void updateCacheSize() {
        // The superclass body runs on the main thread 2000 ms after this call returns, not at
        // once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.updateCacheSize();
            }

        }
        , 2000);
    }

    @Override
    void clearCache() {
        // Runs the superclass clearCache on a background thread with zero delay, so this call
        // returns before the clearing finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.clearCache();
                } catch (Throwable e) {
                    // Anything thrown on the worker thread is passed to the default
                    // uncaught-exception handler rather than staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        /**
         * The context is the fragment's host activity, so the fragment must be attached when the
         * builder is made or getActivity() returns null.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            supportFragment = fragment;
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
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
