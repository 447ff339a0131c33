/*
 * AndroidAnnotations subclass that wires up BarActivity. It reads upId from the launching intent,
 * saves and restores barDetail across recreation, binds views once the layout is set, and offers
 * an IntentBuilder to launch the screen. Control runs onCreate, then injectState, then
 * super.onCreate, then setContentView. That last call's notification triggers onViewChanged, which
 * binds the toolbar and the new-note button, runs initToolbar and shows the notes.
 */
package com.quadavan.movietv.group.activity;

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
import com.quadavan.movietv.group.db.remote.BarDetail;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarActivity_
        extends BarActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registerOnViewChangedListener in injectState
        // registers here; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound and showNotes runs only
        // after upId and barDetail have been filled.
        setContentView(R.layout.group_activity_bar);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects; a wrong type fails with a
        // ClassCastException where the caller uses the result.
        return ((T)findViewById(id));
    }

    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreBarDetail(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so every setContentView call binds the views again and
        // re-runs showNotes.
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

    public static BarActivity_.IntentBuilder intent(Context context) {
        return new BarActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        View view_newCommentIv = hasViews.internalFindViewById(R.id.newCommentIv);
        // The null check lets a layout without this button still bind.
        if (view_newCommentIv!= null) {
            view_newCommentIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openComment();
                }

            }

            );
        }
        initToolbar();
        showNotes();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("upId")) {
                // upId keeps its previous value, 0 at first, when the key is absent.
                upId = extras_.getLong("upId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent re-reads upId, but the views and fragment are not set up again.
        readIntentExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // barDetail is stored as Serializable and may be null.
        bundle_.putSerializable("mBarDetail", barDetail);
    }

    private void restoreBarDetail(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // Runs before super.onCreate, so barDetail is back before the layout binds.
            barDetail = ((BarDetail) savedInstanceState.getSerializable("mBarDetail"));
        }
    }

    public static class IntentBuilder extends ActivityIntentBuilder<BarActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, BarActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch target order is support fragment, then platform fragment, then Activity
            // context; a plain Context starts without a result. The support-fragment path passes
            // no options bundle.
            if (supportFragment!= null) {
                ((android.support.v4.app.Fragment) supportFragment).startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BarActivity_.IntentBuilder putUpId(long upId) {
            // Stored under "upId", the key readIntentExtras reads.
            return super.extra("upId", upId);
        }
    }

}
