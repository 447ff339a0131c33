/*
 * Hosts a user's creation page. onCreate points the shared view-change notifier at this instance,
 * reads the targetUid extra into upUid, restores upAccount, runs the parent's onCreate, then sets
 * the layout. Setting any content view fires onViewChanged, which binds every view field, wires
 * six click handlers to the parent's actions, then runs initToolbar and setupViews. upAccount
 * survives recreation through the saved-state bundle under the key "up". The nested builder makes
 * the launch intent, writing the same targetUid key that readTargetUid reads.
 */
package com.quadavan.movietv.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.db.remote.Account;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpMainCreationActivity_ extends UpMainCreationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; every setContentView overload fires it, so onViewChanged
     * rebinds views after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while initialize runs, so the
        // registration inside it lands here; the old notifier is put back right after the parent's
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so upUid, upAccount and apiServiceHolder are already set
        // during the parent's onCreate.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the notifier swap is undone; it still reaches onViewChanged because
        // setContentView fires the instance's own notifier directly.
        setContentView(R.layout.user_activity_up_main_creation);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up ids through the HasViews interface; an id the layout lacks
        // gives null.
        return findViewById(id);
    }

    private void initialize(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiServiceHolder = ApiFactory.getInstance(this);
        // Reads upUid from the launch intent. restoreAccount then reloads upAccount, which stays
        // as it was on a first launch where savedInstanceState is null.
        readTargetUid();
        restoreAccount(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs once the view hierarchy is in place; calling setContentView again rebinds
        // every field and reattaches every listener.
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

    public static UpMainCreationActivityBuilder intentBuilder(Context context) {
        return new UpMainCreationActivityBuilder(context);
    }

    /**
     * Binds every view field and click handler, then calls initToolbar and setupViews, so both see bound
     * views. An id absent from the layout leaves its field null, and that view gets no click
     * listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        desc = ((TextView) hasViews.internalFindViewById(R.id.desc));
        works = ((TextView) hasViews.internalFindViewById(R.id.writing));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        fans = ((TextView) hasViews.internalFindViewById(R.id.fans));
        follow = ((TextView) hasViews.internalFindViewById(R.id.isFollow));
        edit = ((TextView) hasViews.internalFindViewById(R.id.edit));
        more = ((ImageView) hasViews.internalFindViewById(R.id.more));
        head = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout));
        dynamicLL = ((LinearLayout) hasViews.internalFindViewById(R.id.dynamicLl));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        {
            // Each block attaches a listener only when the view was found, so a layout lacking
            // that id gets no handler; each handler calls a parent method on this activity.
            View view = more;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpMainCreationActivity_.this.showFollowMenu();
                    }

                }
                );
            }
        }
        {
            View view = fans;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpMainCreationActivity_.this.openFollowersList();
                    }

                }
                );
            }
        }
        {
            View view = head;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpMainCreationActivity_.this.onHeadClicked();
                    }

                }
                );
            }
        }
        {
            View view = edit;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpMainCreationActivity_.this.openUserInfoIfSelf();
                    }

                }
                );
            }
        }
        {
            View view = follow;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpMainCreationActivity_.this.toggleFollow();
                    }

                }
                );
            }
        }
        {
            View view = dynamicLL;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpMainCreationActivity_.this.openSubscriberList();
                    }

                }
                );
            }
        }
        initToolbar();
        setupViews();
    }

    private void readTargetUid() {
        // getIntent returns the latest intent, so a call from setIntent reads the new extras.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Without the targetUid key, upUid keeps its previous value; a key holding a non-long
            // value makes Bundle.getLong return 0.
            if (extras_.containsKey("targetUid")) {
                upUid = extras_.getLong("targetUid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes upUid from the new intent; nothing here rebinds views or reloads data for it.
        readTargetUid();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "up", the key restoreAccount reads back; a null upAccount is saved and
        // later restored as null.
        outState.putSerializable("up", upAccount);
    }

    private void restoreAccount(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // Happens before the parent's onCreate, so the account is in place before the views
            // are bound.
            upAccount = ((Account) savedInstanceState.getSerializable("up"));
        }
    }

    /**
     * Builds the launch intent for UpMainCreationActivity_. targetUid writes the extra under the
     * same key readTargetUid looks for; for example, intentBuilder(ctx).targetUid(42) leads to
     * upUid = 42 in the started activity.
     */
    public static class UpMainCreationActivityBuilder
        extends ActivityIntentBuilder<UpMainCreationActivityBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public UpMainCreationActivityBuilder(Context context) {
            super(context, UpMainCreationActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in this order: support fragment, platform fragment, then an
            // Activity context with the request code. Any other context starts without a request
            // code, so no result comes back.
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

        public UpMainCreationActivity_.UpMainCreationActivityBuilder targetUid(long targetUid) {
            return super.extra("targetUid", targetUid);
        }

    }

}
