/*
 * Runs the same start-up and binding sequence as the creation page, for the video-list variant.
 * onCreate swaps in this instance's notifier, reads targetUid into upUid, restores upAccount, runs
 * the parent's onCreate, restores the previous notifier and loads the video-list layout. Loading
 * the layout fires onViewChanged, which binds the shared view fields, attaches click handlers,
 * runs initToolbar and setupViews, and finally hides the more button. The saved-state key "up"
 * carries upAccount across recreation, and the nested builder writes the targetUid extra this
 * class reads back.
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

public final class UpMainVideoListActivity_
    extends UpMainVideoListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must bracket initialize and the parent's onCreate, because the registration
        // inside initialize goes to whatever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Loads upUid, upAccount and apiServiceHolder before the parent's onCreate runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loaded last; it fires onViewChangedNotifier_ directly, so binding still happens after
        // the previous notifier is restored.
        setContentView(R.layout.user_activity_up_main_video_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Backs HasViews for onViewChanged; returns null for an id the layout lacks.
        return findViewById(id);
    }

    private void initialize(Bundle savedInstanceState) {
        // Attaches this activity to onViewChangedNotifier_, which is the current notifier during
        // onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiServiceHolder = ApiFactory.getInstance(this);
        readTargetUid();
        restoreAccount(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call repeats the whole binding, including initToolbar,
        // setupViews and hiding the more button.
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

    public static UpMainVideoListActivityBuilder intentBuilder(Context context) {
        return new UpMainVideoListActivityBuilder(context);
    }

    /**
     * Binds views and click handlers, then calls initToolbar and setupViews. An id absent from the layout
     * leaves its field null and unwired.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Same ids as the creation page, looked up in the video-list layout.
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
            // A listener is attached only if the view exists; all six handlers forward to the
            // parent's actions on this activity.
            View view = more;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UpMainVideoListActivity_.this.showFollowMenu();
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
                        UpMainVideoListActivity_.this.openFollowersList();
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
                        UpMainVideoListActivity_.this.onHeadClicked();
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
                        UpMainVideoListActivity_.this.openUserInfoIfSelf();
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
                        UpMainVideoListActivity_.this.toggleFollow();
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
                        UpMainVideoListActivity_.this.openSubscriberList();
                    }

                }
                );
            }
        }
        initToolbar();
        setupViews();
        // Must come after setupViews so the more button ends up hidden. It dereferences more,
        // so the layout needs R.id.more.
        hideMoreButton();
    }

    private void readTargetUid() {
        // Reads the current intent, which after setIntent is the new one.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // With no targetUid extra, upUid is left unchanged; a non-long value under the key
            // reads as 0.
            if (extras_.containsKey("targetUid")) {
                upUid = extras_.getLong("targetUid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates upUid only; views and loaded data are not refreshed here.
        readTargetUid();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "up" for restoreAccount; this is the only piece of state the class puts in
        // the bundle.
        outState.putSerializable("up", upAccount);
    }

    private void restoreAccount(Bundle savedInstanceState) {
        // Null on a first launch, in which case upAccount keeps its current value.
        if (savedInstanceState!= null) {
            upAccount = ((Account) savedInstanceState.getSerializable("up"));
        }
    }

    /**
     * Launch-intent builder for the video-list page; for example, intentBuilder(ctx).targetUid(7)
     * starts an activity whose readTargetUid sets upUid to 7.
     */
    public static class UpMainVideoListActivityBuilder
        extends ActivityIntentBuilder<UpMainVideoListActivityBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment appFragment;

        public UpMainVideoListActivityBuilder(Context context) {
            super(context, UpMainVideoListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, platform fragment, Activity context with the
            // request code, and finally a plain start for other contexts, which returns no result.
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

        public UpMainVideoListActivity_.UpMainVideoListActivityBuilder targetUid(long targetUid) {
            return super.extra("targetUid", targetUid);
        }

    }

}
