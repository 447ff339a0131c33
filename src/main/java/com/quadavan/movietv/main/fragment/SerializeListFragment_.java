/*
 * Subclass of SerializeListFragment that fills in the fields the base class depends on. In
 * onCreate, with its own notifier swapped in as the current one, it registers itself as a view
 * listener, reads zoneId and sortIndex from the arguments, sets apiHolder and builds the search
 * key, all before calling super.onCreate. After onViewCreated, onViewChanged finds the four header
 * views, connects the sort and filter labels to their popups and shows the sort label;
 * onDestroyView clears these references again. The Builder produces instances with zoneId and
 * sortIndex arguments.
 */
package com.quadavan.movietv.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.movietv.R;
import com.quadavan.movietv.common.api.ApiFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SerializeListFragment_ extends SerializeListFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups run against the stored root view and return null when none is held.
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Layout used when the base class supplies no view; it is inflated without attaching
            // to the container.
            rootView = inflater.inflate(R.layout.series_list_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference set in onViewChanged is cleared here, so none outlives the view.
        rootView = null;
        navigationView = null;
        totalView = null;
        ratingView = null;
        filterView = null;
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        readArguments();
        apiHolder = ApiFactory.getInstance(getActivity());
        // buildSearchKey copies zoneId and sortIndex, so it must follow readArguments; for
        // example, arguments zoneId 0 and sortIndex 1 give a key with isAll 1 and sort 1.
        buildSearchKey();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base view setup, and it reaches onViewChanged only because initialize
        // registered this fragment on viewNotifier.
        viewNotifier.notifyViewChanged(((HasViews) this));
    }

    public static SerializeListFragment_.Builder builder() {
        return new SerializeListFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        navigationView = ((View) hasViews.internalFindViewById(R.id.navigation));
        totalView = ((TextView) hasViews.internalFindViewById(R.id.totalTv));
        ratingView = ((TextView) hasViews.internalFindViewById(R.id.pingfenTv));
        filterView = ((TextView) hasViews.internalFindViewById(R.id.shaixuanTv));
        // If the layout lacks one of these views, its field stays null and no click handler is
        // attached.
        if (ratingView!= null) {
            ratingView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SerializeListFragment_.this.showSortPopup(((TextView) view));
                }

            }
            );
        }
        if (filterView!= null) {
            filterView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SerializeListFragment_.this.showFilterPopup(((TextView) view));
                }

            }
            );
        }
        // Called after ratingView is bound, because updateSortLabel writes to it whenever a search
        // key exists.
        updateSortLabel();
    }

    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is optional; an absent key leaves its field at the int default of 0.
            if (args_.containsKey("zoneId")) {
                zoneId = args_.getInt("zoneId");
            }
            if (args_.containsKey("sortIndex")) {
                sortIndex = args_.getInt("sortIndex");
            }
        }
    }

    /**
     * Fluent builder: the setters store ints in the args Bundle from FragmentBuilder, and build
     * attaches that Bundle to a new SerializeListFragment_.
     */
    public static class Builder
        extends FragmentBuilder<SerializeListFragment_.Builder, com.quadavan.movietv.main.fragment.SerializeListFragment >
    {


        public SerializeListFragment build() {
            // Builds the subclass so that the notifier wiring and argument reading above take
            // effect.
            SerializeListFragment_ fragment_ = new SerializeListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SerializeListFragment_.Builder setZoneId(int zoneId) {
            // The key must match the one readArguments checks.
            args.putInt("zoneId", zoneId);
            return this;
        }

        public SerializeListFragment_.Builder setSortIndex(int sortIndex) {
            args.putInt("sortIndex", sortIndex);
            return this;
        }

    }

}
