/*
 * Subclass of AboutActivity that binds its views and click listeners through AndroidAnnotations'
 * view-change notifier. onCreate swaps in this instance's notifier, registers itself as a
 * listener, runs the parent onCreate, restores the previous notifier and only then sets the
 * layout. Each setContentView override fires the notifier, which runs onViewChanged. onViewChanged
 * looks up the views, attaches click handlers and runs the toolbar and version setup.
 * AboutIntentBuilder starts this activity from a support fragment, a platform fragment, an
 * Activity or a plain Context.
 */
package com.quadavan.movietv.setting;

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

public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while this notifier is current, so the listener attaches to it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content last means onViewChanged runs against an inflated layout.
        setContentView(R.layout.setting_activity_about);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // HasViews lookup used by onViewChanged.
        return findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    public static AboutActivity_.AboutIntentBuilder intentBuilder(Context context) {
        return new AboutActivity_.AboutIntentBuilder(context);
    }

    /**
     * Calling this method will populate annotated fields (@ViewById etc)
     * with corresponding content in the layout view. If the layout binded with the
     * activity, is changed while the activity is still alive, calling this method
     * again, will repopulate the annotated fields with the new layout's content.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; click handlers are attached only to
        // views that were found, while initToolbar and updateVersionInfo always run.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        joinQqView = ((TextView) hasViews.internalFindViewById(R.id.joinqq));
        final View view_servTv = hasViews.internalFindViewById(R.id.servTv);
        if (joinQqView!= null) {
            joinQqView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.joinQqGroup();
                }

            });
        }
        if (view_servTv!= null) {
            view_servTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.openServiceWeb();
                }

            });
        }
        // Runs after the field assignments, so both methods see the bound views.
        initToolbar();
        updateVersionInfo();
    }

    /**
     * Builder returned by intentBuilder; start() and startForResult launch this subclass rather
     * than the parent class.
     */
    public static class AboutIntentBuilder
        extends ActivityIntentBuilder<AboutActivity_.AboutIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AboutIntentBuilder(Context context) {
            super(context, AboutActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context. A plain Context cannot receive results, so it only starts the activity. The
            // support-fragment path does not pass lastOptions.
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
