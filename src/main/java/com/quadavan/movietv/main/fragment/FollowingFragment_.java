/*
 * Extends FollowingFragment with its lifecycle wiring. onCreate runs init_ to fetch the API
 * provider, an ORMLite DatabaseHelper and a GroupDao. onCreateView inflates the following layout
 * when the parent returns no view, and onViewCreated fires onViewChanged, which finds the
 * recommend view and routes its clicks to openRecommend. onDestroyView drops the view references,
 * and onDestroy releases the database helper, pairing the getHelper call made in init_.
 * scheduleRefresh moves the parent's refresh onto a delayed background task.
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
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowingFragment_ extends FollowingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private DatabaseHelper databaseHelper;
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed while init_ registers the listener, so the
        // registration lands on it; the previous notifier is restored once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the provider and DAO fields are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // A view from the parent wins; the layout below is inflated only when the parent returns
        // null, with attachToRoot false so that returning the view here is what attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.main_following_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the content view so no view reference outlives the destroyed
        // hierarchy; internalFindViewById returns null until onCreateView runs again.
        emptyView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on the listener registered in init_, now that contentView_ is set
        // and lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serviceProvider = ApiFactory.getInstance(getActivity());
        // OpenHelperManager counts each getHelper call; the matching releaseHelper is in
        // onDestroy.
        databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            groupDao = new GroupDao(databaseHelper.getDao(Group.class));
        } catch (SQLException e) {
            // On failure the error is only logged and groupDao keeps whatever value it had, so
            // later users of it must cope with that.
            Log.e("FollowingFragment_", "Could not create DAO groupDao", e);
        }
    }

    public static FollowingFragment_.Builder builder() {
        return new FollowingFragment_.Builder();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return ((T) contentView_.findViewById(id));
        }
    }

    /**
     * A convenience builder for creating Fragments and applying arguments to the Fragment.
     */
    public static class Builder
            extends FragmentBuilder<FollowingFragment_.Builder, FollowingFragment>
    {

        public FollowingFragment build() {
            FollowingFragment_ fragment_ = new FollowingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // The layout may lack R.id.recommend; in that case the null check below skips the click
        // wiring.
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
        // Runs the parent's scheduleRefresh on a background thread after a 2000 ms delay, under
        // the task id followDoRefresh; a call at t=0 runs the refresh near t=2s.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("followDoRefresh", 2000, "") {


           
            public void execute() {
                try {
                    FollowingFragment_.super.scheduleRefresh();
                } catch (Throwable e) {
                    // A throwable from the refresh is handed to the default uncaught-exception
                    // handler rather than vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, and the field is nulled so the helper is not used after
        // its count has dropped.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        super.onDestroy();
    }

}
