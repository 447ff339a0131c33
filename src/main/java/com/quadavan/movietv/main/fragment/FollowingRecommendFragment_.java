/*
 * Gives FollowingRecommendFragment the same lifecycle wiring as FollowingFragment_. init_ sets the
 * API provider, database helper and GroupDao before the parent's onCreate, and onCreateView falls
 * back to the base_list layout. onViewCreated fires onViewChanged, which routes clicks on the
 * recommend view to openRecommend. onDestroy releases the helper taken in init_, and
 * scheduleRefresh defers the parent's refresh to a background task.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;
import com.quadavan.movietv.user.db.DatabaseHelper;
import com.quadavan.movietv.user.db.GroupDao;
import com.quadavan.movietv.user.db.local.Group;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowingRecommendFragment_ extends FollowingRecommendFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper;
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier while init_ runs sends the listener registration to
        // it; the old notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            // Inflated only when the parent supplies no view, and not attached to the container
            // because the returned view is attached by the fragment manager.
            contentView_ = inflater.inflate(R.layout.base_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropped with the content view so the destroyed hierarchy is not held; onViewChanged sets
        // it again on the next view.
        emptyView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serviceProvider = ApiFactory.getInstance(getActivity());
        // Each getHelper here is balanced by the releaseHelper in onDestroy; skipping either
        // breaks OpenHelperManager's count.
        databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            groupDao = new GroupDao(databaseHelper.getDao(Group.class));
        } catch (SQLException e) {
            // Only logged, so groupDao keeps its earlier value when the DAO cannot be created.
            Log.e("FollowingRecommendFragm", "Could not create DAO groupDao", e);
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return ((T) contentView_.findViewById(id));
        }
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // The null check covers layouts without R.id.recommend, leaving the click unwired.
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.recommend));
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {


               
                public void onClick(View view) {
                    openRecommend();
                }

            });
        }
        
    }

    @Override
    void scheduleRefresh() {
        // The parent's refresh runs about 2000 ms later on a background thread, under the task id
        // followDoRefresh.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("followDoRefresh", 2000, "") {


           
            public void execute() {
                try {
                    FollowingRecommendFragment_.super.scheduleRefresh();
                } catch (Throwable e) {
                    // Any throwable is forwarded to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onDestroy() {
        OpenHelperManager.releaseHelper();
        // Nulled after release so nothing reuses the helper after the count drops.
        databaseHelper = null;
        super.onDestroy();
    }

}
