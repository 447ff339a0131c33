/*
 * Adds to SubscriberActivity the setup it relies on. onCreate makes this instance's view notifier
 * current, reads the intent extras and any saved state, opens an ORMLite helper to build groupDao,
 * and then inflates the layout. Setting the content view fires onViewChanged, which binds the
 * toolbar, panels, input and tip views and attaches click handlers. It then calls initToolbar and
 * setupGroup, so those two run only after the fields are assigned. The "up" account and "upid"
 * survive recreation through the saved-state bundle, while the other extras are re-read from the
 * intent each time. SubscriberIntentBuilder writes the same extra keys that loadExtras reads, and
 * onDestroy releases the helper taken in init_.
 */
package com.quadavan.movietv.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quadavan.movietv.user.db.DatabaseHelper;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.local.Group;
import com.quadavan.movietv.user.db.remote.Account;
import com.quadavan.movietv.videoinfo.response.Article;

import java.sql.SQLException;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriberActivity_
    extends SubscriberActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made the current global notifier in onCreate before init_ registers this activity, so the
     * notifyViewChanged calls in the setContentView overrides reach onViewChanged on this
     * instance.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Taken from OpenHelperManager in init_ and handed back in onDestroy, so each getHelper has
     * one matching releaseHelper.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is kept and put back after super.onCreate, so this
        // activity's registration does not stay on the shared notifier for the next activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate, so extras, restored state and groupDao are already set when
        // the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes after the notifier is restored; the overridden setContentView calls
        // viewNotifier directly, so onViewChanged still fires here.
        setContentView(com.quadavan.movietv.R.layout.user_activity_subscriber);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a missing id returns null, and a view of another class fails with
        // ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before restoreInstanceState, so on recreation the saved account and upid
        // overwrite the values taken from the intent.
        loadExtras();
        restoreInstanceState(savedInstanceState);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // If getDao throws, the exception is only logged and groupDao is not assigned.
            this.groupDao = new GroupDao(this.databaseHelper.getDao(Group.class));
        } catch (SQLException e) {
            Log.e(SubscriberActivity_.class.getSimpleName(), "Could not create DAO groupDao", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies after the base call, so the view fields are
        // rebound whenever the content is replaced.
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

    /**
     * Callers chain the setters on the returned builder to add extras before starting the
     * activity.
     */
    public static SubscriberActivity_.SubscriberIntentBuilder intentBuilder(Context context) {
        return new SubscriberActivity_.SubscriberIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null when the layout lacks an id; the fields are assigned either way, and
        // only the click-handler blocks below check for null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(com.quadavan.movietv.R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.custom_title_name));
        container = ((FrameLayout) hasViews.internalFindViewById(com.quadavan.movietv.R.id.viewSwitcher));
        primaryPanel = hasViews.internalFindViewById(com.quadavan.movietv.R.id.bottomMenu);
        secondaryPanel = hasViews.internalFindViewById(com.quadavan.movietv.R.id.bottomKeybord);
        inputEdit = ((EditText) hasViews.internalFindViewById(com.quadavan.movietv.R.id.inputEt));
        actionView = hasViews.internalFindViewById(com.quadavan.movietv.R.id.sendBtn);
        lotteryTip = ((TextView) hasViews.internalFindViewById(com.quadavan.movietv.R.id.lotterySwitch));
        View view_showKeybord = hasViews.internalFindViewById(com.quadavan.movietv.R.id.showKeybord);
        View view_hideKeybord = hasViews.internalFindViewById(com.quadavan.movietv.R.id.hideKeybord);
        View view_textView = hasViews.internalFindViewById(com.quadavan.movietv.R.id.textView);
        View view_textView2 = hasViews.internalFindViewById(com.quadavan.movietv.R.id.textView2);
        // showKeybord switches to the secondary panel, and hideKeybord switches back to the
        // primary one.
        if (view_showKeybord!= null) {
            view_showKeybord.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscriberActivity_.this.showSecondaryPanel();
                }

            }
            );
        }
        if (view_hideKeybord!= null) {
            view_hideKeybord.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscriberActivity_.this.showPrimaryPanel();
                }

            }
            );
        }
        if (view_textView!= null) {
            view_textView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscriberActivity_.this.openBar();
                }

            }
            );
        }
        if (view_textView2!= null) {
            view_textView2.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscriberActivity_.this.openUpVideoList();
                }

            }
            );
        }
        // actionView and lotteryTip are kept as fields and also get click handlers, so the same
        // views serve both roles.
        if (actionView!= null) {
            actionView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscriberActivity_.this.sendComment();
                }

            }
            );
        }
        if (lotteryTip!= null) {
            lotteryTip.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscriberActivity_.this.openLotteryPage(view);
                }

            }
            );
        }
        // Runs last so that initToolbar and setupGroup see toolbar, titleView and the other bound
        // fields.
        initToolbar();
        setupGroup();
    }

    private void loadExtras() {
        // Each extra is applied only when its key is present, so a missing key leaves the field as
        // it was; for example, an intent holding only "upid" changes upId and keeps account.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("up")) {
                account = ((Account)extras_.getSerializable("up"));
            }
            if (extras_.containsKey("upid")) {
                upId = extras_.getLong("upid");
            }
            if (extras_.containsKey("article")) {
                article = ((Article)extras_.getSerializable("article"));
            }
            if (extras_.containsKey("articleName")) {
                articleName = extras_.getString("articleName");
            }
            if (extras_.containsKey("fromUp")) {
                isSelf = extras_.getBoolean("fromUp");
            }
            if (extras_.containsKey("guideLottery")) {
                showGuide = extras_.getBoolean("guideLottery");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras makes a replacement intent update the fields, but only for the keys
        // that intent contains.
        loadExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only account and upId go into the bundle; article, articleName, isSelf and showGuide
        // come back from the intent extras when init_ runs again.
        outState.putSerializable("up", account);
        outState.putLong("upid", upId);
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // Assigns without checking keys: a bundle lacking "up" gives null and one lacking
            // "upid" gives 0, though onSaveInstanceState always writes both.
            account = ((Account) savedInstanceState.getSerializable("up"));
            upId = savedInstanceState.getLong("upid");
        }
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call in init_; the field is then nulled so this class holds no
        // reference to the released helper.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    /**
     * Builds the launching intent, and its setters use the same keys that loadExtras reads.
     */
    public static class SubscriberIntentBuilder
        extends ActivityIntentBuilder<SubscriberActivity_.SubscriberIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public SubscriberIntentBuilder(Context context) {
            super(context, SubscriberActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in this order: support fragment, platform fragment, an Activity
            // context, and otherwise plain startActivity, where requestCode is ignored and no
            // result returns.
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

        public SubscriberActivity_.SubscriberIntentBuilder setUp(Account up) {
            return super.extra("up", up);
        }

        public SubscriberActivity_.SubscriberIntentBuilder setUpid(long upid) {
            return super.extra("upid", upid);
        }

        public SubscriberActivity_.SubscriberIntentBuilder setArticle(Article article) {
            return super.extra("article", article);
        }

        public SubscriberActivity_.SubscriberIntentBuilder setArticleName(String articleName) {
            return super.extra("articleName", articleName);
        }

        public SubscriberActivity_.SubscriberIntentBuilder setFromUp(boolean fromUp) {
            return super.extra("fromUp", fromUp);
        }

        public SubscriberActivity_.SubscriberIntentBuilder setGuideLottery(boolean guideLottery) {
            return super.extra("guideLottery", guideLottery);
        }

    }

}
