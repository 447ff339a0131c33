/*
 * Subclass that AuthorCreationActivity is launched as. It binds the layout views, reads the
 * targetUid extra and supplies an intent builder. onCreate installs this activity's notifier, and
 * init_ registers itself with it, sets apiServiceHolder and reads the extras. After super.onCreate
 * it restores the previous notifier and calls setContentView. Each setContentView overload fires
 * notifyViewChanged, which leads to onViewChanged: it finds the views, attaches the click
 * handlers, then calls initToolbar and setupViews. IntentBuilder_ writes the same "targetUid" key
 * that readIntentExtras reads.
 */
package com.quadavan.movietv.author;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthorCreationActivity_
    extends AuthorCreationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier. The layout-bound callback reaches this instance only through it.
     */
    private final OnViewChangedNotifier hasViewsNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, registrations go to this activity's notifier rather than whichever one
        // was current. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(hasViewsNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier swap is undone; its notifyViewChanged call leads into
        // onViewChanged and therefore setupViews.
        setContentView(R.layout.user_activity_author_creation);
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Unchecked cast. If the view at resId is not of the type the caller assigns it to, the
        // ClassCastException happens at that assignment.
        return ((T) findViewById(resId));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so setupViews and its first request can use it.
        apiServiceHolder = ApiFactory.getInstance(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so calling setContentView again rebinds all views and runs
        // setupViews again, adding another offset listener and another request.
        hasViewsNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        hasViewsNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        hasViewsNotifier.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // toolbar and titleView are inherited fields. They are bound here because initToolbar and
        // setupViews use them.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        titleView = hasViews.internalFindViewById(R.id.custom_title_name);
        desc = hasViews.internalFindViewById(R.id.desc);
        isFollow = hasViews.internalFindViewById(R.id.isFollow);
        follow = hasViews.internalFindViewById(R.id.follow);
        name = hasViews.internalFindViewById(R.id.name);
        fans = hasViews.internalFindViewById(R.id.fans);
        quanzi = hasViews.internalFindViewById(R.id.quanzi);
        edit = hasViews.internalFindViewById(R.id.edit);
        more = hasViews.internalFindViewById(R.id.more);
        head = hasViews.internalFindViewById(R.id.head);
        viewpager = hasViews.internalFindViewById(R.id.viewpager);
        tabLayout = hasViews.internalFindViewById(R.id.tabLayout);
        appBarLayout = hasViews.internalFindViewById(R.id.appBarLayout);
        dynamicLL = hasViews.internalFindViewById(R.id.dynamicLL);
        // A view missing from the layout gets no listener; setupViews still dereferences most of
        // these fields directly.
        if (follow!= null) {
            follow.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthorCreationActivity_.this.openFollowingList();
                }

            }
            );
        }
        if (fans!= null) {
            fans.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthorCreationActivity_.this.openFansList();
                }

            }
            );
        }
        if (head!= null) {
            head.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthorCreationActivity_.this.onHeadClicked();
                }

            }
            );
        }
        if (edit!= null) {
            edit.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The edit button does the same as a head tap: it opens UserInfoActivity_ only
                    // for the viewer's own uid.
                    AuthorCreationActivity_.this.openUserInfoIfSelf();
                }

            }
            );
        }
        if (more!= null) {
            more.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthorCreationActivity_.this.showMoreMenu();
                }

            }
            );
        }
        if (dynamicLL!= null) {
            dynamicLL.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuthorCreationActivity_.this.openSubscriberList();
                }

            }
            );
        }
        // The toolbar is initialised before setupViews sets its title and tints its navigation
        // icon.
        initToolbar();
        setupViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, targetUid keeps its default of 0.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("targetUid")) {
            targetUid = extras_.getLong("targetUid");
        }
    }

    /**
     * A new intent refreshes targetUid, but setupViews does not run again, so the screen keeps the
     * data already loaded until something else reloads it.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, AuthorCreationActivity_.class);
        }

        /**
         * Start target in order of preference: support fragment, then platform fragment, then an
         * Activity context. The result only comes back to one of these.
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
                        // A context that is not an Activity falls back to plain startActivity, so
                        // no result is delivered for requestCode.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores a long under "targetUid", the key readIntentExtras looks for.
         */
        public AuthorCreationActivity_.IntentBuilder_ targetUid(long targetUid) {
            return super.extra("targetUid", targetUid);
        }

    }

}
