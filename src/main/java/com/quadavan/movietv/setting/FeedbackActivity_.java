/*
 * Subclass of FeedbackActivity that injects its collaborators and binds views through
 * AndroidAnnotations. initFields runs before the parent onCreate: it registers the view listener,
 * takes the message client and API singletons, obtains an OrmLite helper and builds groupDao.
 * setContentView then fires onViewChanged, which binds the edit box, the send and picture buttons
 * and the toolbar, then sets up the message fragment. onDestroy releases the helper.
 * FeedbackIntentBuilder starts this activity.
 */
package com.quadavan.movietv.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quadavan.movietv.MessageClient;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.db.DatabaseHelper;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.local.Group;

import java.sql.SQLException;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackActivity_
    extends FeedbackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Obtained through OpenHelperManager in initFields and released in onDestroy; each getHelper
     * call is paired with one releaseHelper.
     */
    private DatabaseHelper databaseHelper;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current while initFields registers the listener, and the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // The fields are set before the parent onCreate and before any setContentView, so
        // setupMessageFragment has groupDao when onViewChanged runs.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.setting_activity_feedback);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // The message client and API provider come from getInstance calls that take this context.
        accountHelper = MessageClient.getInstance(this);
        this.apiFactory = ApiFactory.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // If creating the DAO throws SQLException, the error is logged and groupDao stays null.
        try {
            groupDao = new GroupDao(databaseHelper.getDao(Group.class));
        } catch (SQLException e) {
            Log.e("FeedbackActivity_", "Could not create DAO groupDao", e);
        }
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

    public static FeedbackActivity_.FeedbackIntentBuilder intentBuilder(Context context) {
        return new FeedbackActivity_.FeedbackIntentBuilder(context);
    }

    /**
     * Calling this method will populate annotated fields (@ViewById etc)
     * with corresponding content in the layout view. If the layout binded with the
     * activity, is changed while the activity is still alive, calling this method
     * again, will repopulate the annotated fields with the new layout's content.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.custom_title_name));
        // Any id missing from the layout leaves its field null; listeners are attached only to the
        // buttons that were found.
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.edit));
        final View view_sendBtn = hasViews.internalFindViewById(R.id.sendBtn);
        final View view_picIv = hasViews.internalFindViewById(R.id.picIv);
        if (view_sendBtn!= null) {
            view_sendBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.sendMessage();
                }

            });
        }
        if (view_picIv!= null) {
            view_picIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.pickImage();
                }

            });
        }
        initToolbar();
        // Runs last because it needs groupDao from initFields and the container view from the
        // inflated layout.
        setupMessageFragment();
    }

    @Override
    public void onDestroy() {
        // The helper is released and the reference dropped before the parent onDestroy runs.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

    /**
     * Builder returned by intentBuilder; it targets FeedbackActivity_.
     */
    public static class FeedbackIntentBuilder
        extends ActivityIntentBuilder<FeedbackActivity_.FeedbackIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public FeedbackIntentBuilder(Context context) {
            super(context, FeedbackActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch order as the About builder: support fragment, then platform fragment,
            // then Activity, then plain Context, which gets no result.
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
